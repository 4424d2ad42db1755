/*
 * Lists recharge records with amount, payment method and time. The method code becomes a label,
 * and the time stamp is formatted by the static stampToDates of PlanListAdapter. Rows are reused
 * through a ViewHolder kept in the view tag.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.PlanMingxiEntity;
import com.fentavan.fentavan.R;

import java.util.List;

//充值明细适配器
public class PlanMingxiAdapter extends BaseAdapter {
    private Context context;
    private List<PlanMingxiEntity.DataBean.DataBean1> list;

    public PlanMingxiAdapter(Context context, List<PlanMingxiEntity.DataBean.DataBean1> list) {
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
            // Inflated only when there is no view to reuse; later binds read the holder from the
            // tag.
            view = LayoutInflater.from(context).inflate(R.layout.plan_mingxi_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.money.setText(list.get(i).getMoney() + "元");
        // "ali", "wx" and "yue" map to 支付宝, 微信 and 余额. Any other code, null included, leaves the
        // label as the layout or an earlier bind left it.
        if ("ali".equals(list.get(i).getPay_type())) {
            holder.type.setText("支付宝");
        } else if ("wx".equals(list.get(i).getPay_type())) {
            holder.type.setText("微信");
        } else if ("yue".equals(list.get(i).getPay_type())) {
            holder.type.setText("余额");
        }
        // Uses the same formatter as the other time columns, so the dates look alike.
        holder.time.setText(PlanListAdapter.stampToDates(list.get(i).getCreate_time()));
        return view;
    }

    /**
     * Caches the amount, method and time views of one row.
     */
    public class ViewHolder {
        private TextView money;
        private TextView type;
        private TextView time;

        public ViewHolder(View view) {
            money = view.findViewById(R.id.plan_mingxi_list_item_money);
            type = view.findViewById(R.id.plan_mingxi_list_item_type);
            time = view.findViewById(R.id.plan_mingxi_list_item_time);
        }
    }
}
