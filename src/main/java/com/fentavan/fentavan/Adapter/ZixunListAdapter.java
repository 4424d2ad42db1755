/*
 * Lists news items, showing only each entry's title. Rows are reused through a ViewHolder kept in
 * the view tag, and the title is rewritten on every bind.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.ZixunEntity;
import com.fentavan.fentavan.R;

import java.util.List;

//资讯列表适配器
public class ZixunListAdapter extends BaseAdapter {
    private List<ZixunEntity.DataBean.DataBean1> list;
    private Context context;

    public ZixunListAdapter(Context context, List<ZixunEntity.DataBean.DataBean1> list) {
        this.list = list;
        this.context = context;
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
        if (view == null) {
            // A new row is inflated only when there is no view to reuse, and its holder is stored
            // in the tag.
            view = LayoutInflater.from(context).inflate(R.layout.zixun_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(list.get(i).getTitle());
        return view;
    }

    /**
     * Caches the one title view of a row.
     */
    public class ViewHolder {
        private TextView title;

        public ViewHolder(View view) {
            title = view.findViewById(R.id.zixun_list_item_title);
        }
    }
}
