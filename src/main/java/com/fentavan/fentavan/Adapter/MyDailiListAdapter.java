/*
 * Lists agent members with nickname, phone, sex and join time. The sex code is turned into a label
 * here. The time stamp is formatted by the static stampToDates of PlanListAdapter, so this adapter
 * depends on that class. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.MyDailiListEntity;
import com.fentavan.fentavan.R;

import java.util.List;

//代理商列表适配器
public class MyDailiListAdapter extends BaseAdapter {
    private Context context;
    private List<MyDailiListEntity.DataBean.MyproxyarcBean> list;

    public MyDailiListAdapter(Context context, List<MyDailiListEntity.DataBean.MyproxyarcBean> list) {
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
            // Inflated only when there is no view to reuse; the holder rides on the tag.
            view = LayoutInflater.from(context).inflate(R.layout.mydaili_huiyuan_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.dlmc.setText(list.get(i).getNickname());
        holder.lxdh.setText(list.get(i).getPhone());
        // "1" maps to 男 and "2" to 女. Any other value, null included, gets a single space. Calling
        // equals on the literal keeps a null code from throwing.
        if ("1".equals(list.get(i).getSex())) {
            holder.xb.setText("男");
        } else if ("2".equals(list.get(i).getSex())) {
            holder.xb.setText("女");
        } else {
            holder.xb.setText(" ");
        }
        // The raw add_time goes to the shared formatter, so the date format matches the other
        // lists that use it.
        holder.jrsj.setText(PlanListAdapter.stampToDates(list.get(i).getAdd_time()));
        return view;
    }

    /**
     * The fields hold, in order, the name, phone, sex and join time views of one row.
     */
    public class ViewHolder {
        private TextView dlmc;
        private TextView lxdh;
        private TextView xb;
        private TextView jrsj;

        public ViewHolder(View view) {
            dlmc = view.findViewById(R.id.mydaili_huiyuan_list_item_dlmc);
            lxdh = view.findViewById(R.id.mydaili_huiyuan_list_item_lxdh);
            xb = view.findViewById(R.id.mydaili_huiyuan_list_item_xb);
            jrsj = view.findViewById(R.id.mydaili_huiyuan_list_item_jrsj);
        }
    }
}
