/*
 * Loads the members returned for the stored logintoken into a list and lets the user delete one,
 * add one or, when the extras' tab is "2", pick one. onCreate reads tab, pid and nianling from the
 * intent extras, wires the adapter's row callbacks and starts init, which fills the data list the
 * adapter shares; onRestart loads it again. A row's add action works out the member's age from the
 * birth date in id_card and today's date from stampToDate, then tests it against bounds parsed
 * from nianling. If the age fits, jiaru posts the join and goes to MainActivity once the reply's
 * code is 1. Each request carries logintoken as a header.
 */
package com.fentavan.fentavan.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.MyhyxxAdapter;
import com.fentavan.fentavan.Entity.HuiyuanJiaruEntity;
import com.fentavan.fentavan.Entity.HuiyuanxinxiEntity;
import com.fentavan.fentavan.MainActivity;
import com.fentavan.fentavan.Plan.PlanNameActivity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MyhuiyuanxinxiListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fanhui;
    private TextView title;
    private ListView listView;
    /**
     * Backing list shared with the adapter and emptied and refilled in place by init and shanchu,
     * so a position handed back by the adapter indexes straight into it.
     */
    private List<HuiyuanxinxiEntity.DataBean.DataBean1> data;
    private MyhyxxAdapter adapter;
    private RelativeLayout tianjia;
    private SPUtils spUtils;
    /**
     * Read once in onCreate from SPUtils, with a single-space default, then sent as the logintoken
     * header on each request in this class.
     */
    private String logintoken;
    /**
     * Taken from the extras: "2" sets the select title and makes init install the row click that
     * opens PlanNameActivity. It is also passed on to the adapter.
     */
    private String tab;
    /**
     * pid is sent with each join. nianling is parsed into age bounds in onAddClick. sfz holds the
     * id_card of the last row whose add action was tapped.
     */
    private String pid,sfz,nianling;
    private TextView textView;
    private ImageView imageView;
    /**
     * Whole years of age, set by onAddClick only in the branch for a birth year before this year.
     * It is a field, so it keeps its value between taps.
     */
    private int xianzhi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhuiyuanxinxi_list);
        fanhui = findViewById(R.id.fanhui);
        title = findViewById(R.id.biaoti);
        listView = findViewById(R.id.my_hyxx_list);
        textView = findViewById(R.id.my_hyxx_text);
        imageView = findViewById(R.id.my_hyxx_image);
        tianjia = findViewById(R.id.my_hyxx_tianjia);
        tianjia.setOnClickListener(this);
        spUtils = new SPUtils();
        logintoken = (String) spUtils.get(this,"logintoken"," ");
        Bundle bundle = new Bundle();
        // The new Bundle is replaced at once by the extras. The intent must carry extras with tab
        // set, because tab.equals below needs a non-null value.
        bundle = getIntent().getExtras();
        tab = bundle.getString("tab");
        pid = bundle.getString("pid");
        nianling = bundle.getString("nianling");
        Log.d("1608","到达"+nianling);
        if(tab.equals("2")){
            title.setText("选择会员");
        }else{
            title.setText("会员信息");
        }
        data = new ArrayList<>();
        // The adapter gets the same data list, so in-place changes show after
        // notifyDataSetChanged.
        adapter = new MyhyxxAdapter(data,this,tab,logintoken);
        //列表按钮的点击事件
        adapter.setOnUpDataOrDeleteClickListener(new MyhyxxAdapter.OnUpDataOrDeleteClickListener() {
            @Override
            public void onUpDataClick(View view, int position) {

            }
            //删除事件
            @Override
            public void onDeleteClick(View view, int position) {
                // position is a row index into data, and the row's id is what the server is asked
                // to delete.
                String id = data.get(position).getId();
                shanchu(id,position);
            }

            //按身份证年龄判断后加入项目
            @Override
            public void onAddClick(View view, int position) {
                sfz = data.get(position).getId_card();
                // Characters 6–9, 10–11 and 12–13 of id_card are read as birth year, month and
                // day. A shorter or non-numeric value throws here.
                int nian1 = Integer.parseInt(sfz.substring(6,10));
                int yue1 = Integer.parseInt(sfz.substring(10,12));
                int ri1 = Integer.parseInt(sfz.substring(12,14));
                // Today's date comes from the current time in whole seconds, padded to ten digits
                // and formatted by stampToDate as yyyy-MM-dd. That makes characters 0–3, 5–6 and
                // 8–9 the year, month and day.
                long timeStampSec = System.currentTimeMillis()/1000;
                String timestamp = String.format("%010d", timeStampSec);
                String dangqian =stampToDate(timestamp);
                int nian2 = Integer.parseInt(dangqian.substring(0,4));
                int yue2 = Integer.parseInt(dangqian.substring(5,7));
                int ri2 = Integer.parseInt(dangqian.substring(8,10));
                Log.d("1608",nian1+"转换");
                Log.d("1608",yue1+"转换");
                Log.d("1608",ri1+"转换");
                Log.d("1608",nian2+"转换");
                Log.d("1608",yue2+"转换");
                Log.d("1608",ri2+"转换");
                // These are raw field differences, not a normalised age. A negative month or day
                // difference means the birthday has not yet come round this year.
                int nian3 = nian2-nian1;
                int yue3 = yue2-yue1;
                int ri3 = ri2-ri1;
                Log.d("1608",nian3+"转换结果");
                Log.d("1608",yue3+"转换结果");
                Log.d("1608",ri3+"转换结果");
                // Characters 0–1 of nianling give the lower bound xz1 and characters 5–6 the upper
                // bound xz2. For instance, "03" and "12" in those places give 3 and 12.
                int xz1 = Integer.parseInt(nianling.substring(0,2));
                int xz2 = Integer.parseInt(nianling.substring(5,7));
                // tag is true when nianling contains 天, and it sends the check down the day-count
                // branches below.
                Boolean tag = nianling.indexOf("天") !=-1;
                // Born this year with a range in days, the age is counted in days and compared
                // against xz1 as a minimum. A range in years takes the year check below.
                if(nian3<=0 && tag){
                    /*
                     * 出生年份不早于当前年份
                     * */
                    if(yue3<=0){

                        /*
                        * 当前月份不大于出生月份
                        * */
                        if(ri3>=xz1){
                            Log.d("1608",ri3+"够1个月");
                            jiaru(pid,data.get(position).getM_num());

                        }else{
                            Log.d("1608",ri3+"不够1个月");
                            Toast.makeText(MyhuiyuanxinxiListActivity.this,"不可以购买",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        /*
                        * 当前月份大于出生月份
                        * */
                        int tianshu = 30*yue3;
                        // Each month of difference counts as 30 days. For example, yue3 = 2 and
                        // ri3 = -5 give 55 days, which passes when xz1 is 30.
                        int e1 = tianshu+ri3;
                        if(e1>=xz1){
                            Log.d("1608",e1+"够1个月");
                            jiaru(pid,data.get(position).getM_num());
                        }else{
                            Toast.makeText(MyhuiyuanxinxiListActivity.this,"不可以购买",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    /*
                     * 出生年份早于当前年份
                     * */
                    if(yue3<0){
                        /*
                        * (月份小于)
                        * */
                        Log.d("1608",nian3-1+"月份小于");
                        // The birthday month has not been reached, so one year is taken off. For
                        // example, nian3 = 5 and yue3 = -2 give 4.
                        xianzhi = nian3-1 ;
                    }else if(yue3==0){
                        /*
                        * 月份等于
                        * */
                        if(ri3<0){
                            /*
                            * （日子小于）
                            * */
                            Log.d("1608",nian3-1+"月份等于日子小于");
                            xianzhi = nian3-1;
                        }else if(ri3>=0){
                            /*
                            * （日子等于或大于）
                            * */
                            Log.d("1608",nian3+"月份等于日子等于大于");
                            // In the same month the day decides, and a birthday falling today
                            // counts as a full year.
                            xianzhi = nian3;
                        }
                    }else if(yue3>0){
                        /*
                        * (月份大于)
                        * */
                        Log.d("1608",nian3+"月份大于");
                        xianzhi = nian3;
                    }
                    // With "天" in the range, a member of at least one full year meets the lower
                    // bound; one born last year but not yet a year old is counted in days (30 a
                    // month, 360 a year) against xz1. Otherwise both bounds apply in years,
                    // inclusive.
                    if(tag){
                        /*
                        * 包含 天不处理，比较高限
                        * */
                        if((xianzhi>0 || 360*nian3+30*yue3+ri3>=xz1) && xianzhi<=xz2){
                            // Example: nian3 = 1, yue3 = -3 and ri3 = 0 make xianzhi 0, and the
                            // day count is 360 − 90 = 270. The member passes when xz1 is at most
                            // 270 and xz2 is at least 0.
                            jiaru(pid,data.get(position).getM_num());
                        }else {
                            Toast.makeText(MyhuiyuanxinxiListActivity.this,"此会员年龄不符合此项目范围",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        /*
                        * 不包含天
                        * */
                        if(xianzhi>=xz1&&xianzhi<=xz2){
                            // Without 天, both bounds are whole years and inclusive. With xz1 = 3
                            // and xz2 = 12, ages 3 through 12 pass.
                            jiaru(pid,data.get(position).getM_num());
                        }else{
                            Toast.makeText(MyhuiyuanxinxiListActivity.this,"此会员年龄不符合此项目范围",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // The back button is wired and the first load is started only after the adapter listener
        // is set.
        fanhui();
        new Thread(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }).start();
    }
    /*
     * 加入活动/项目判断
     * */
    private void jiaru(String pid ,String m_num) {
        // Posts pid and the member's m_num to the join endpoint. The error callback is empty, so a
        // failed request changes nothing on screen.
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/join/addJoin")
                .addParams("pid",""+pid)
                .addParams("m_num",m_num)
                .addHeader("logintoken", logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                         String result = response.toString();
                        Log.d("1608","加入"+result);
                        // Success means the reply's code is 1. Both branches parse the same entity
                        // and toast its msg.
                        Boolean success = CodeUtil.code(result)==1;
                        if(!success){
                            Gson gson = new Gson();
                            HuiyuanJiaruEntity huiyuanJiaruEntity =  gson.fromJson(result,HuiyuanJiaruEntity.class);
                            Toast.makeText(MyhuiyuanxinxiListActivity.this,huiyuanJiaruEntity.getMsg(),Toast.LENGTH_SHORT).show();
                        }else{
                            Gson gson = new Gson();
                            HuiyuanJiaruEntity huiyuanJiaruEntity =  gson.fromJson(result,HuiyuanJiaruEntity.class);
                            Toast.makeText(MyhuiyuanxinxiListActivity.this,huiyuanJiaruEntity.getMsg(),Toast.LENGTH_SHORT).show();
                            // On success the flow moves to MainActivity and this screen finishes,
                            // so the list is not shown again.
                            Intent intent = new Intent();
                            intent.setClass(MyhuiyuanxinxiListActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                });

    }

    /*
        * 删除会员
        * */
    private void shanchu(String id, final int position) {
        // Deletes member id on the server. position is captured now and removed from data only
        // after a reply with code 1.
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/member/del")
                .addParams("id",""+id)
                .addHeader("logintoken", logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","删除"+result);
                        Boolean success = CodeUtil.code(result)==1;
                        if(!success){
                            Toast.makeText(MyhuiyuanxinxiListActivity.this,"失败",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyhuiyuanxinxiListActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                            // The row is removed locally, so no reload is needed after a delete.
                            data.remove(position);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /*
     * 会员信息列表
     * */

    private void init() {
        // Called from a new thread in onCreate and from the main thread in onRestart. A reply
        // replaces data; a failed request leaves the list as it was.
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/member/index")
                .addHeader("logintoken", logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608", "会员信息列表");
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success) {
                            Toast.makeText(MyhuiyuanxinxiListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            // Clearing here means a list shown earlier disappears when a later
                            // reply lacks code 1.
                            data.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            // The empty-state text and image stay visible unless the reply's code
                            // is 1.
                            textView.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // The reply's data object holds the member rows in its own data field.
                            HuiyuanxinxiEntity huiyuanxinxiEntity = gson.fromJson(result, HuiyuanxinxiEntity.class);
                            List<HuiyuanxinxiEntity.DataBean.DataBean1> list = huiyuanxinxiEntity.getData().getData();
                            data.clear();
                            data.addAll(list);

                            /*显示列表*/
                            listView.setAdapter(adapter);
                            // The adapter is set again on each successful load. In select mode,
                            // tapping a row copies that member's fields into extras for
                            // PlanNameActivity, which opens on top of this screen.
                            if(tab.equals("2")){
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        intent.setClass(MyhuiyuanxinxiListActivity.this,PlanNameActivity.class);
                                        // Each key takes one field of the tapped row i.
                                        bundle.putString("name",data.get(i).getName());
                                        bundle.putString("sex",data.get(i).getSex());
                                        bundle.putString("age",data.get(i).getAge());
                                        bundle.putString("shouji",data.get(i).getPhone());
                                        bundle.putString("suozaidi",data.get(i).getCity());
                                        bundle.putString("congshu",data.get(i).getRelation());
                                        bundle.putString("dizhi",data.get(i).getAddress());
                                        bundle.putString("huji",data.get(i).getHouse_city());
                                        bundle.putString("sfz",data.get(i).getId_card());
                                        bundle.putString("yinhang",data.get(i).getBank_card());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /*
 * 返回键
 * */
    private void fanhui() {
        // The back arrow only finishes this screen.
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The reply replaces the list, so members do not appear twice after returning, for
        // example from the add screen.
        init();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent ();
        Bundle bundle = new Bundle();

        switch (view.getId()){
            // Opens MyTianjiaHuiyuanActivity with tag "1". Coming back triggers onRestart, which
            // reloads the list.
            case R.id.my_hyxx_tianjia:
                intent.setClass(this,MyTianjiaHuiyuanActivity.class);
                bundle.putString("tag","1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
    /**
     * 将字符串转为时间戳
     */
    public static String dateToStamp(String s) throws ParseException {

        // Parses a yyyy-MM-dd string in the default time zone into milliseconds since the epoch
        // and returns them as a decimal string. A string that doesn't match throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        String res = String.valueOf(ts);
        return res;
    }
    /**
     * 将时间戳转为字符串
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // s is in whole seconds, so it is multiplied by 1000 for Date's milliseconds. Leading
        // zeros from the padded string parse away.
        long lcc_time = Long.valueOf(s);
        res = simpleDateFormat.format(new Date(lcc_time * 1000));
        return res;
    }
}
