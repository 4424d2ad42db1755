/*
 * Lists the steps of a process, showing one name and one description per row. Rows are reused
 * through a ViewHolder kept in the view tag.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.HomeListItemEntity;
import com.fentavan.fentavan.R;

import java.util.List;

//参与流程适配器
public class HomeListItemLiuchengAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; one row is shown per entry.
     */
    private List<HomeListItemEntity.DataBean.FlowBean> list;

    public HomeListItemLiuchengAdapter(Context context, List<HomeListItemEntity.DataBean.FlowBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse, and its holder is stored in
        // the tag for later binds.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_list_item_liucheng_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both texts are set on every bind so a reused row never shows the previous step.
        holder.name.setText(list.get(i).getName());
        holder.depict.setText(list.get(i).getDepict());
        return view;
    }

    /**
     * Caches the two text views of a step row.
     */
    public class ViewHolder {
        private TextView name;
        private TextView depict;

        public ViewHolder(View view) {
            name = view.findViewById(R.id.home_list_item_liucheng_item_name);
            depict = view.findViewById(R.id.home_list_item_liucheng_item_depict);
        }
    }
}
