/*
 * List adapter for task rows, each showing a name and an optional sections line. Inflated rows are
 * reused through a ViewHolder stored as the view's tag. addItem appends without calling
 * notifyDataSetChanged, so the list redraws only when something else notifies it. clear empties
 * the list and notifies at once. Item IDs are simply positions.
 */
package ru.veldatro.mydomashkaapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.veldatro.mydomashkaapp.R;
import ru.veldatro.mydomashkaapp.model.BTaskAdapterData;

public class BTasksAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity myActivity = null;
	
	public BTasksAdapter(Activity act) {
		myActivity = act;
        // The inflater comes from the application context, not the activity.
        mInflater = (LayoutInflater) myActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	private ArrayList<BTaskAdapterData> data = new ArrayList<BTaskAdapterData>();

    public void addItem(final BTaskAdapterData item) {
        data.add(item);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public void clear(){
        data.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public BTaskAdapterData getItem(int pos) {
        return data.get(pos);
    }



    /**
     * Caches the two TextViews of a row so findViewById runs only when a row is first inflated,
     * not on every reuse.
     */
    static class ViewHolder {
    	TextView Name;
        TextView Sections;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.btasks_list_item, null);
            holder.Name = (TextView) convertView.findViewById(R.id.btasks_list_item_name);
            holder.Sections = (TextView) convertView.findViewById(R.id.btasks_list_item_sections);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sections must not be null, because its length is read below; an empty string is the way
        // to mark a row with no sections.
        holder.Name.setText(data.get(position).Name);
        holder.Sections.setText(data.get(position).Sections);

        // An empty Sections string hides the second line and pads the name instead;
        // otherwise a reused row shows the line again, with the name unpadded as the layout gives it.
        if(data.get(position).Sections.length() == 0){
            holder.Sections.setVisibility(View.GONE);
            holder.Name.setPadding(5,5,5,5);
        } else {
            holder.Sections.setVisibility(View.VISIBLE);
            holder.Name.setPadding(0,0,0,0);
        }

        return convertView;
    }

}
