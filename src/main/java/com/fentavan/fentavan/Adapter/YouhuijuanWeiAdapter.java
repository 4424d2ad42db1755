/*
 * Lists vouchers with a name and a count. A type string given at construction applies to every
 * row, and the value "2" draws all text in gray. Rows are reused through a ViewHolder kept in the
 * view tag.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.YouhuijuanweiEntity;
import com.fentavan.fentavan.R;

import java.util.List;

//兑换券列表适配器，type "2" 已使用置灰
public class YouhuijuanWeiAdapter extends BaseAdapter {
    private Context context;
    private List<YouhuijuanweiEntity.DataBean> list;
    /**
     * Compared against "2" on every bind with type.equals, so it must not be null.
     */
    private String type;

    public YouhuijuanWeiAdapter(Context context, List<YouhuijuanweiEntity.DataBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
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
            view = LayoutInflater.from(context).inflate(R.layout.youhuijuan_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(list.get(i).getName());
        // The count is joined to the unit suffix; for example, 3 becomes "3张".
        holder.num.setText(list.get(i).getNum() + "张");
        // The check is on the adapter's type, not on the item, so all rows share one color; other
        // types leave the layout's color.
        if (type.equals("2")) {
            holder.name.setTextColor(Color.GRAY);
            holder.num.setTextColor(Color.GRAY);
        }
        return view;
    }

    public class ViewHolder {
        private TextView name;
        private TextView num;

        public ViewHolder(View view) {
            name = view.findViewById(R.id.youhuijuan_list_item_name);
            num = view.findViewById(R.id.youhuijuan_list_item_num);
        }
    }
}
