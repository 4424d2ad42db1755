/*
 * Binds public-notice entries to rows showing a title, name, age, amount joined, number of people
 * and time. Rows are reused through a ViewHolder kept in the view tag, and all six fields are
 * written on every bind, so a reused row shows only the current entry.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.GongshiEntity;
import com.fentavan.fentavan.R;

import java.util.List;

//公示列表适配器
public class GongshiAdapter extends BaseAdapter {
    private Context context;
    private List<GongshiEntity.DataBean.DataBean1> list;

    public GongshiAdapter(Context context, List<GongshiEntity.DataBean.DataBean1> list) {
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
        // A null view means a new row to inflate and tag with a holder; otherwise the existing
        // holder is read back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gongshi_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(list.get(i).getP_name());
        holder.name.setText(list.get(i).getName());
        holder.age.setText(list.get(i).getAge());
        // Joining the value to the unit suffix turns it into text whatever its type; for example,
        // 50 becomes "50元", and the same pattern gives "3人" on the next line.
        holder.money.setText(list.get(i).getJoin_money() + "元");
        holder.people.setText(list.get(i).getJoin_person() + "人");
        holder.time.setText(list.get(i).getAdd_time());
        return view;
    }

    /**
     * Holds the six text views of one row so they are looked up only when the row is inflated.
     */
    public class ViewHolder {
        private TextView title;
        private TextView name;
        private TextView age;
        private TextView money;
        private TextView people;
        private TextView time;

        public ViewHolder(View view) {
            title = view.findViewById(R.id.gongshi_list_item_title);
            name = view.findViewById(R.id.gongshi_list_item_name);
            age = view.findViewById(R.id.gongshi_list_item_age);
            money = view.findViewById(R.id.gongshi_list_item_money);
            people = view.findViewById(R.id.gongshi_list_item_people);
            time = view.findViewById(R.id.gongshi_list_item_time);
        }
    }
}
