/*
 * Binds a list of AppItem entries to grid cells. Each cell shows the entry's name and, through
 * Picasso, the image at the entry's link. When the grid passes a recycled cell, that cell is
 * reused instead of inflating a new one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import hot.favourite.romance.video.R;
import hot.favourite.romance.video.StartActivity.AppItem;

/**
 * The apps grid: one cell an app, with its name and the icon loaded from its link.
 */
public class AppGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given, not copied, and read on every call, so this list's size and order decide what
     * the grid shows.
     */
    private final ArrayList<AppItem> apps;

    public AppGridAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when there is one; otherwise inflates app_cell without
        // attaching it, since the grid adds the returned view itself.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.app_cell, parent, false);
        AppItem app = apps.get(position);
        ((TextView) cell.findViewById(R.id.appName)).setText(app.getName());
        Picasso.with(context).load(app.getLink()).into((ImageView) cell.findViewById(R.id.appIcon));
        return cell;
    }
}
