/*
 * Lists agents' consumption records with nickname, phone and amount. Rows are reused through a
 * ViewHolder kept in the view tag, and every field is written on each bind.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.MyDailiZXFEntity;
import com.fentavan.fentavan.R;

import java.util.List;

//代理消费列表适配器
public class MyDailiZXFAdapter extends BaseAdapter {
    private Context context;
    private List<MyDailiZXFEntity.DataBean.MyproxyarcBean> list;

    public MyDailiZXFAdapter(Context context, List<MyDailiZXFEntity.DataBean.MyproxyarcBean> list) {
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
        if (view == null) {
            // A new row is inflated only when there is no view to reuse, and its holder is stored
            // in the tag.
            view = LayoutInflater.from(context).inflate(R.layout.mydaili_zxf_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(list.get(i).getNickname());
        holder.phone.setText(list.get(i).getPhone());
        // The amount is joined to the unit suffix; for example, 120 becomes "120元".
        holder.money.setText(list.get(i).getMoney() + "元");
        return view;
    }

    /**
     * Caches the name, phone and amount views of one row.
     */
    public class ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView money;

        public ViewHolder(View view) {
            name = view.findViewById(R.id.mydaili_zxf_list_item_name);
            phone = view.findViewById(R.id.mydaili_zxf_list_item_phone);
            money = view.findViewById(R.id.mydaili_zxf_list_item_money);
        }
    }
}
