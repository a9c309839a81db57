/*
 * Binds menuParent items to rows that each hold a text view and an image view. Row views are
 * reused, with a ViewHolder kept in each view's tag. The title is set when it is present, and the
 * image is shown from the item's drawable resource id.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class myMenuAdapter extends ArrayAdapter<menuParent> {
    private Activity activity;
    private List<menuParent> items;
    private int row;

    public myMenuAdapter(Activity act, int txtViewResourceId, List<menuParent> objects) {
        super(act, txtViewResourceId, objects);
        this.activity = act;
        this.row = txtViewResourceId;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        if(v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(row, null);
            holder = new ViewHolder();
            v.setTag(holder);
        }
        else holder = (ViewHolder) v.getTag();

        // the view must be returned to our activity
        menuParent data = items.get(position);

        if(items == null || (position + 1) > items.size()) {

            return v;
        }

        holder.list_item_text_view = (TextView) v.findViewById(R.id.list_item_text_view);
        holder.list_item_image_view = (ImageView) v.findViewById(R.id.list_item_image_view);


        if (holder.list_item_text_view != null ) {
            if(data.getTitle() != null){

                holder.list_item_text_view.setText(data.getTitle());
            }
        }


          // The image is reset to transparent before binding, so a reused row whose item has a
          // null or 0 image shows no leftover icon.
          holder.list_item_image_view.setImageResource(android.R.color.transparent);
           if (holder.list_item_image_view != null ) {
                // A value of 0 is treated as no image, since 0 is never a valid resource id.
                if (data.getImage()!=null && data.getImage() != 0){
                    Integer imageKey;
                    if(data.getImage() != null){
                        imageKey = data.getImage();
                        holder.list_item_image_view.setImageDrawable(activity.getResources().getDrawable(imageKey));
                    }
                }
           }


        return v;
    }

    /**
     * Holds one row's text and image views and is kept in the row's tag.
     */
    public class ViewHolder {
        public TextView list_item_text_view;
        public ImageView list_item_image_view;
    }
}
