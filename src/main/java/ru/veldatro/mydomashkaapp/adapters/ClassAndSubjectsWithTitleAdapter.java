/*
 * Sectioned list adapter that mixes ordinary rows and header rows in one list. Header positions
 * are recorded in a TreeSet as headers are appended. getItemViewType checks that set to choose the
 * layout and to report headers as not enabled. Positions are indices into data, so items must be
 * appended in display order. initialize empties only the header positions and count, not data.
 */
package ru.veldatro.mydomashkaapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

import ru.veldatro.mydomashkaapp.R;
import ru.veldatro.mydomashkaapp.model.ClassAndSubjectsWithTitleAdapterData;

public class ClassAndSubjectsWithTitleAdapter extends BaseAdapter {

    private ArrayList<ClassAndSubjectsWithTitleAdapterData> data = new ArrayList<ClassAndSubjectsWithTitleAdapterData>();
    private LayoutInflater mInflater;
    /**
     * Counts addItem calls only, not headers; getCount uses data.size() instead.
     */
    private int count = 0;
    /**
     * Raw set of Integer positions; contains(position) boxes the int the same way add does, so the
     * lookup matches.
     */
    private TreeSet titleData = new TreeSet();

    private boolean isCleared = true;

    public ClassAndSubjectsWithTitleAdapter(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initialize();
    }

    public void initialize(){
        isCleared = false;

        count = 0;
        titleData.clear();

        isCleared = true;
    }
    
    // Типы Item ов
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * Equals the number of view types, 2, because ListView expects every getItemViewType result to
     * lie below getViewTypeCount.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    
    // Проверка на Enable
    @Override
    public int getItemViewType(int position) {
        return titleData.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Headers report false so the ListView does not treat them as clickable or selectable.
        return getItemViewType(position) != TYPE_SEPARATOR ? true : false;
    }

    public void addItem(final ClassAndSubjectsWithTitleAdapterData item) {
        data.add(item);
        count++;
    }

    public void addSeparatorItem(final ClassAndSubjectsWithTitleAdapterData item) {
        data.add(item);
        // save separator position
        titleData.add(data.size() - 1);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public ClassAndSubjectsWithTitleAdapterData getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    static class ViewHolder {
        TextView text;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);

        // With two view types, the ListView only offers a convertView of the same type, so the
        // cached holder matches the layout for this position.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.main_list_item, null);
                    holder.text = (TextView) convertView.findViewById(R.id.main_list_item);
                    break;
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.main_list_header, null);
                    holder.text = (TextView) convertView.findViewById(R.id.main_list_header);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (type) {
            case TYPE_ITEM:
                holder.text.setText(data.get(position).Name);
                break;
            case TYPE_SEPARATOR:
                holder.text.setText(data.get(position).Name);
                break;
        }

        return convertView;
    }
}
