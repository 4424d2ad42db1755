/*
 * Fills each member row with a nickname, a phone number, a sex label and a join date. The date is
 * formatted from a seconds timestamp. getView reuses inflated rows through a ViewHolder kept in
 * the view's tag. The static stampToDate turns the add_time string into a yyyy-MM-dd date.
 */
package com.fentavan.fentavan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.MyDailiHuiyuanListEntity;
import com.fentavan.fentavan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyDailiHuiyuanListAdapter extends BaseAdapter{
    private List<MyDailiHuiyuanListEntity.DataBean.MyproxyarcBean> list;
    private Context context;

    public MyDailiHuiyuanListAdapter(Context context, List<MyDailiHuiyuanListEntity.DataBean.MyproxyarcBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // On a recycled row, every field is overwritten from entry i, except the sex label when
        // the value matches none of the cases below.
        MyDailiHuiyuanListAdapter.ViewHolder holder;
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.mydaili_huiyuan_list_item,viewGroup,false);

            holder=new MyDailiHuiyuanListAdapter.ViewHolder(view);
            view.setTag(holder);
        }else{
            holder= (MyDailiHuiyuanListAdapter.ViewHolder) view.getTag();
        }

        holder.dlmc.setText(list.get(i).getNickname());
        holder.lxdh.setText(list.get(i).getPhone());

        // Sex "1" shows 男 and "2" shows 女. Null shows a single space, and any other value sets no
        // text.
        if (list.get(i).getSex()==null){
            holder.xb.setText(" ");

        }else if (list.get(i).getSex().equals("1")){
            holder.xb.setText("男");

        }else if (list.get(i).getSex().equals("2")){
            holder.xb.setText("女");

        }

        holder.jrsj.setText(stampToDate(list.get(i).getAdd_time()));



        return view;
    }

    /**
     * Parses s as whole seconds since the epoch, multiplies by 1000 and formats the result in the
     * device's default time zone. For example, "86400" becomes 86400000 ms, which is 1970-01-02 in
     * UTC. A null or non-numeric s makes Long.valueOf throw NumberFormatException. A new formatter
     * is built on every call, so this static method shares no SimpleDateFormat instance.
     */
    public static String stampToDate(String s){
        String res;
        // 定义日期时间格式化
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 获取时间戳
        long lcc_time = Long.valueOf(s);
        // 返回期望格式
        res = simpleDateFormat.format(new Date(lcc_time * 1000L));
        return res;
    }

    public class ViewHolder {
        private TextView dlmc;
        private TextView lxdh;
        private TextView xb;
        private TextView jrsj;

        public ViewHolder(View view) {
            dlmc=view.findViewById(R.id.mydaili_huiyuan_list_item_dlmc);
            lxdh=view.findViewById(R.id.mydaili_huiyuan_list_item_lxdh);
            xb=view.findViewById(R.id.mydaili_huiyuan_list_item_xb);
            jrsj=view.findViewById(R.id.mydaili_huiyuan_list_item_jrsj);

        }
    }
}
