/*
 * Shows one row per plan application, with project name, applicant name, creation date and a
 * status label, and turns each of those three texts into a link to another screen. getView
 * inflates or reuses a row, fills it from the entry at the row's position, and fixes click
 * listeners that capture that position. The status string picks both the label shown and the
 * screen the status label opens. stampToDates turns the creation time, a string of Unix seconds,
 * into a yyyy-MM-dd text.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.PlanEntity;
import com.fentavan.fentavan.HomeActity.HomeListItemActivity;
import com.fentavan.fentavan.Plan.PanShenheTagActivity;
import com.fentavan.fentavan.Plan.PanShenqingActivity;
import com.fentavan.fentavan.Plan.PlanNameActivity;
import com.fentavan.fentavan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//计划列表适配器
public class PlanListAdapter extends BaseAdapter {
    /**
     * Used both to inflate row layouts and to start every screen the row links open.
     */
    private Context context;
    /**
     * Held by reference, so later changes the caller makes to this list are what getCount and
     * getView read.
     */
    private List<PlanEntity.DataBean.DataBeana> list;

    public PlanListAdapter(Context context, List<PlanEntity.DataBean.DataBeana> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is the live size of the shared list, so a null list throws here.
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

    /**
     * Each call rebinds all texts and replaces all three click listeners, so a recycled row never
     * keeps the data or listeners of the position it showed before.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a newly inflated row runs the findViewById lookups; a reused row gets its holder
        // back from the tag set below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.plan_list, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.xmname.setText(list.get(i).getP_name());
        viewHolder.name.setText(list.get(i).getM_name());
        // The creation time arrives as seconds in a string and goes through stampToDates, which
        // throws if it is not numeric.
        viewHolder.shijian.setText(stampToDates(list.get(i).getCreate_time())); //时间处理
        // Status "1" shows applied, "2" success and "3" failure. Any other value, including "0",
        // shows 申请. A null status throws here.
        if(list.get(i).getStatus().equals("1")){
            viewHolder.shenqing.setText("已申请");
        }else if(list.get(i).getStatus().equals("2")){
            viewHolder.shenqing.setText("成功");
        }else if(list.get(i).getStatus().equals("3")){
            viewHolder.shenqing.setText("失败");
        }else {
            viewHolder.shenqing.setText("申请");
        }
        //查看项目
        viewHolder.xmname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The project screen gets tag "2" with the project id and name, the same pair of
                // values the project name text shows.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, HomeListItemActivity.class);
                bundle.putString("tag", "2");
                bundle.putString("id", list.get(i).getP_id());
                bundle.putString("title", list.get(i).getP_name());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //查看申请人资料
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The applicant profile screen gets ten applicant fields under the keys below,
                // with no ids.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, PlanNameActivity.class);
                bundle.putString("name", list.get(i).getM_name());
                bundle.putString("sex", list.get(i).getSex());
                bundle.putString("age", list.get(i).getAge());
                bundle.putString("shouji", list.get(i).getPhone());
                bundle.putString("suozaidi", list.get(i).getCity());
                bundle.putString("congshu", list.get(i).getRelation());
                bundle.putString("dizhi", list.get(i).getAddress());
                bundle.putString("huji", list.get(i).getHouse_city());
                bundle.putString("sfz", list.get(i).getId_card());
                bundle.putString("yinhang", list.get(i).getBank_card());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //申请
        viewHolder.shenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only status "0" opens the application form; every other value, including "1" to
                // "3" and any unlisted one, opens the review screen with that status as its tag.
                if (list.get(i).getStatus().equals("0")) {
                    intent.setClass(context, PanShenqingActivity.class);
                    //申请
                    bundle.putString("name", list.get(i).getM_name());
                    bundle.putString("sex", list.get(i).getSex());
                    bundle.putString("age", list.get(i).getAge());
                    bundle.putString("shouji", list.get(i).getPhone());
                    bundle.putString("suozaidi", list.get(i).getCity());
                    bundle.putString("congshu", list.get(i).getRelation());
                    bundle.putString("dizhi", list.get(i).getAddress());
                    bundle.putString("huji", list.get(i).getHouse_city());
                    bundle.putString("sfz", list.get(i).getId_card());
                    bundle.putString("yinhang", list.get(i).getBank_card());
                    // Both the row id and the project id are passed, because the form needs to
                    // know which entry and which project it acts on.
                    bundle.putString("id", list.get(i).getId()); //id
                    bundle.putString("Pid", list.get(i).getP_id()); //项目id
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {//审核
                    intent.setClass(context, PanShenheTagActivity.class);
                    // Concatenating with an empty string passes the status on as a String in the
                    // tag extra.
                    bundle.putString("tag", list.get(i).getStatus() + "");
                    bundle.putString("name", list.get(i).getM_name());
                    bundle.putString("sex", list.get(i).getSex());
                    bundle.putString("age", list.get(i).getAge());
                    bundle.putString("shouji", list.get(i).getPhone());
                    bundle.putString("suozaidi", list.get(i).getCity());
                    bundle.putString("congshu", list.get(i).getRelation());
                    bundle.putString("dizhi", list.get(i).getAddress());
                    bundle.putString("huji", list.get(i).getHouse_city());
                    bundle.putString("sfz", list.get(i).getId_card());
                    bundle.putString("yinhang", list.get(i).getBank_card());
                    bundle.putString("id", list.get(i).getId());
                    // Unlike the form branch, review also gets the update time, the content text
                    // and the image value.
                    bundle.putString("time", list.get(i).getUpdate_time());
                    // getContent is cast to String before it is stored, so a content value of
                    // another type throws here.
                    bundle.putString("bingqing", (String) list.get(i).getContent());
                    bundle.putString("img",list.get(i).getImg());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Caches the four text views of one row so the lookups run once per inflated layout.
     */
    public class ViewHolder {
        private TextView xmname;
        private TextView name;
        private TextView shijian;
        private TextView shenqing;

        public ViewHolder(View view) {
            xmname = (TextView) view.findViewById(R.id.item_join_xm_name_text);
            name = (TextView) view.findViewById(R.id.item_join_name_text);
            shijian = (TextView) view.findViewById(R.id.item_join_time_text);
            shenqing = (TextView) view.findViewById(R.id.item_join_join_text);
        }
    }

    /**
     * Treats the input as whole seconds since the epoch and formats it in the device's default
     * time zone.
     */
    public static String stampToDates(String lcc_time) { //时间戳格式
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Long.valueOf throws NumberFormatException on a null, empty or non-numeric string.
        long lcc = Long.valueOf(lcc_time);
        // Seconds become milliseconds for Date, e.g. "1000" becomes 1000000 ms.
        re_StrTime = sdf.format(new Date(lcc * 1000));
        return re_StrTime;
    }

}
