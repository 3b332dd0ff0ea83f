/*
 * List adapter for books, where each row shows a title, a description and a cover bitmap. A row
 * whose item has no Cover yet shows the launcher icon and starts a LoadBookCoverTask. That task
 * gets this adapter, the item and its position. getItemId returns the book's own ID, not the
 * position. getItems returns the backing list itself, so changes made through it reach the adapter
 * directly.
 */
package ru.veldatro.mydomashkaapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.veldatro.mydomashkaapp.AsyncTasks.LoadBookCoverTask;
import ru.veldatro.mydomashkaapp.R;
import ru.veldatro.mydomashkaapp.model.BookAdapterData;

public class BooksAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity myActivity = null;
    /**
     * Holds only the most recently started cover task; each bind of an uncovered row replaces it.
     */
    private LoadBookCoverTask CoverLoader;

    public BooksAdapter(Activity act) {
        myActivity = act;
        mInflater = (LayoutInflater) myActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private ArrayList<BookAdapterData> data = new ArrayList<BookAdapterData>();

    public void addItem(final BookAdapterData item) {
        data.add(item);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public ArrayList<BookAdapterData> getItems(){
        return data;
    }

    @Override
    public long getItemId(int pos) {
        // Unlike the other adapters, the ID is the book's server ID, so two books with equal IDs
        // report the same item ID.
        return data.get(pos).ID;
    }

    @Override
    public BookAdapterData getItem(int pos) {
        return data.get(pos);
    }

    static class ViewHolder {
        TextView Title;
        TextView Description;
        ImageView Image;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.books_list_item, null);
            holder.Title = (TextView) convertView.findViewById(R.id.books_list_item_title);
            holder.Description = (TextView) convertView.findViewById(R.id.books_list_item_description);
            holder.Image = (ImageView) convertView.findViewById(R.id.books_list_item_cover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.Title.setText(data.get(position).Title);
        holder.Description.setText(data.get(position).Description);

        // While Cover stays null, every bind of this row, for example each scroll back to it,
        // decodes the placeholder again and starts another task for the same item.
        if(data.get(position).Cover == null) {
            holder.Image.setImageBitmap(BitmapFactory.decodeResource(myActivity.getApplicationContext().getResources(), R.drawable.ic_launcher));
            CoverLoader = new LoadBookCoverTask(myActivity, this, data.get(position), position);
            CoverLoader.execute();
        }else{
            holder.Image.setImageBitmap(data.get(position).Cover);
        }

        return convertView;
    }

}
