/*
 * Shows one project's detail page. onCreate reads the id, tag and money values from the launching
 * Intent, binds the views, then posts the id to the project detail endpoint. The Gson-parsed reply
 * fills the price, headcount, image, flow list, up to two FAQ entries and four synopsis slots. It
 * also stores rule texts and names in fields that onClick later hands to XiangmuGuizeActivity, so
 * those buttons carry null until the reply arrives. The join button calls zhuangtai, which routes
 * to the member info list or the purchase page depending on the reply code.
 */
package com.fentavan.fentavan.HomeActity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fentavan.fentavan.Adapter.HomeListItemLiuchengAdapter;
import com.fentavan.fentavan.Entity.HomeListItemEntity;
import com.fentavan.fentavan.My.MyhuiyuanxinxiListActivity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//首页列表点进详情快
public class HomeListItemActivity extends AppCompatActivity implements View.OnClickListener {
//tag为2时隐藏入伙按钮
    private String tag;
    private String id;
    //login的保持请求头
    private String logintoken;
    /**
     * Used only in onCreate to read the saved login token.
     */
    private SPUtils spUtils;
    //返回按钮
    private ImageView fanhui;
    //image请求路径
    private ImageView imageView;
    //页面顶部价钱
    private TextView jine;
    //页面顶部人数
    private TextView renshu;
    private TextView textView;

    private String name;
    /**
     * Starts as the "nianling" extra and is replaced by synopsis slot 2's depict once the detail
     * reply arrives; zhuangtai forwards whichever value is current.
     */
    private String nianling;
    //项目规则参与流程
    private String qian;
    /**
     * Shared with the adapter built in onCreate: the reply appends flow entries to this same list,
     * and only then is the adapter attached to the ListView.
     */
    private List<HomeListItemEntity.DataBean.FlowBean> data;
    private ListView listViewLiucheng;
    private HomeListItemLiuchengAdapter adapter;
    //常见问题
    private RelativeLayout relativeLayoutwenti1;
    private RelativeLayout relativeLayoutwenti2;
    private TextView titleOne;
    private TextView titleTwo;
    private TextView contextOne;
    private TextView contextTwo;
    private ImageView xia;
    private ImageView shang;
    /**
     * Track whether each FAQ answer panel is open; both start false, so the first tap on a title
     * row expands it.
     */
    private boolean isShowOne = false;
    private boolean isShowTwo = false;
    private RelativeLayout yincangReliat1;
    private RelativeLayout yincangReliat2;
    private RelativeLayout relativeLayoutDianji1;
    private RelativeLayout relativeLayoutdianji2;
    /**
     * Filled from the reply; only its first two entries are shown on this page.
     */
    private List<HomeListItemEntity.DataBean.FaqBean> dataFaq;
    //立即入伙
    private RelativeLayout jiaru;
    //项目规则
    private RelativeLayout xiangmugongyue;
    private LinearLayout xiangmuguize;
    //规则详情
    private String rule;
    /**
     * rule2 holds treaty[0]'s content, rule3 to rule6 and name3 to name6 hold synopsis slots 0 to
     * 3; of these, onClick reads rule2, rule4 and name4.
     */
    private String rule2;
    private String rule3;
    private String rule4;
    private String rule5;
    private String rule6;
    private String name3;
    private String name4;
    private String name5;
    private String name6;
    //海子服务
    private LinearLayout hzfw;
//常见问题
    private RelativeLayout wenti;
    //pid id
    private String pid;
    /**
     * Starts as the Intent extra and is overwritten by the reply's min_money, so zhuangtai passes
     * on the server's figure.
     */
    private String min_money;
    //项目介绍
    private ImageView xm1Image;
    private TextView xm1text1;
    private TextView xm1text2;

    private ImageView xm2Image;
    private TextView xm2text1;
    private TextView xm2text2;

    private ImageView xm3Image;
    private TextView xm3text1;
    private TextView xm3text2;

    private ImageView xm4Image;
    private TextView xm4text1;
    private TextView xm4text2;

    private ImageView youjiantou1;
    private ImageView youjiantou2;
    private ImageView youjiantou3;
    private ImageView youjiantou4;

    private LinearLayout shuang1;
    private LinearLayout shuang2;

    //项目规则
    private LinearLayout linearLayout;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list_item);
        Bundle bundle = new Bundle();
        //通过bundle获取尚一个页面传递的参数
        bundle=this.getIntent().getExtras();
        tag = bundle.getString("tag");
        pid = bundle.getString("id");
        name = bundle.getString("title");
        min_money=bundle.getString("min_money");
        nianling=bundle.getString("nianling");
        spUtils = new SPUtils();
        // Falls back to a single space when no token is stored, and that value is what zhuangtai
        // sends in its header.
        logintoken= (String) spUtils.get(this,"logintoken"," ");
        Log.d("1608",tag+"id"+id);
        initView();
        // With tag "2" the join button is gone, so the join case in onClick cannot be reached from
        // this page.
        if (tag.equals("2")){
           jiaru.setVisibility(View.GONE);
        }
        data = new ArrayList<>();
        adapter = new HomeListItemLiuchengAdapter(this, data);
        dataFaq = new ArrayList<>();
        init();
        
    }

    /**
     * Binds views and makes this activity the click listener for the service, rules, convention,
     * FAQ-list, join and both FAQ title views; every one of them is dispatched by id in onClick.
     */
    private void initView() {
        imageView=(ImageView) findViewById(R.id.home_list_item_image);
        jine = (TextView) findViewById(R.id.home_list_item_jine);
        renshu = (TextView) findViewById(R.id.home_list_item_renshu);
        xm1text1 = (TextView) findViewById(R.id.home_list_item_xm1_text1);
        xm1text2 = (TextView) findViewById(R.id.home_list_item_xm1_text2);
        xm2text1 = (TextView) findViewById(R.id.home_list_item_xm2_text1);
        xm2text2 = (TextView) findViewById(R.id.home_list_item_xm2_text2);
        xm3text1 = (TextView) findViewById(R.id.home_list_item_xm3_text1);
        xm3text2 = (TextView) findViewById(R.id.home_list_item_xm3_text2);
        xm4text1 = (TextView) findViewById(R.id.home_list_item_xm4_text1);
        xm4text2 = (TextView) findViewById(R.id.home_list_item_xm4_text2);
        //开始服务
        hzfw = (LinearLayout) findViewById(R.id.home_list_item_hzfw);
        //点击事件
        hzfw.setOnClickListener(this);
        //参与流程
        listViewLiucheng = (ListView) findViewById(R.id.home_list_item_liucheng_list);
        //常见问题
        relativeLayoutwenti1 = (RelativeLayout) findViewById(R.id.home_list_item_include1);
        relativeLayoutwenti2 = (RelativeLayout) findViewById(R.id.home_list_item_include2);
        titleOne = (TextView) findViewById(R.id.title_ont);
        titleTwo = (TextView) findViewById(R.id.title_two);
        contextOne = (TextView) findViewById(R.id.content_one);
        contextTwo = (TextView) findViewById(R.id.content_two);

        xia = (ImageView) findViewById(R.id.layout_home_details_problem_title_iv);
        shang = (ImageView) findViewById(R.id.layout_home_details_problem_title_two_iv);

        yincangReliat1 = (RelativeLayout) findViewById(R.id.layout_home_details_problem_content_rl);
        yincangReliat2 = (RelativeLayout) findViewById(R.id.layout_home_details_problem_content_two_rl);

        relativeLayoutDianji1 = (RelativeLayout) findViewById(R.id.layout_home_details_problem_title_rl);
        relativeLayoutDianji1.setOnClickListener(this);
        relativeLayoutdianji2 = (RelativeLayout) findViewById(R.id.layout_home_details_problem_title_two_rl);
        relativeLayoutdianji2.setOnClickListener(this);
            //立即入伙
        jiaru = (RelativeLayout) findViewById(R.id.activity_home_details_bottom_submit_rl);
        jiaru.setOnClickListener(this);
//项目规则
        xiangmuguize = (LinearLayout) findViewById(R.id.home_list_item_guize);
        xiangmuguize.setOnClickListener(this);
//项目公约
        xiangmugongyue = (RelativeLayout) findViewById(R.id.activity_home_details_project_rules_convention_rl);
        xiangmugongyue.setOnClickListener(this);
//常见问题
        wenti = (RelativeLayout) findViewById(R.id.home_list_item_wenti);
        wenti.setOnClickListener(this);


       fanhui = (ImageView) findViewById(R.id.fanhui);
        // The back icon has its own listener, so it never reaches onClick.
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The server base comes from a string resource and is also used as the prefix for the project
     * image path below.
     */
    private void init() {
        Log.d("1608","pid"+pid);
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/project/detail")
                .addParams("id",pid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String result =response.toString();
                        Log.d("1608","首页列表详情"+result);
                        // Success is judged by the reply text containing the success phrase, not
                        // by a status code; any other reply only shows the no-data toast and
                        // leaves every field and view unfilled.
                        Boolean success =result.indexOf("获取成功")!=-1;
                        if (!success){
                            Toast.makeText(HomeListItemActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                        }else {
                            Gson gson =new Gson();
                            // The padding below needs getData(), its treaty list and its synopsis
                            // list to be non-null in the reply.
                            HomeListItemEntity homeListItemEntity =gson.fromJson(result,HomeListItemEntity.class);
                            // The page has one treaty and four synopsis slots; a missing entry
                            // leaves its slot empty.
                            if (homeListItemEntity.getData().getTreaty().isEmpty()) homeListItemEntity.getData().getTreaty().add(new HomeListItemEntity.DataBean.TreatyBean());
                            while (homeListItemEntity.getData().getSynopsis().size() < 4) homeListItemEntity.getData().getSynopsis().add(new HomeListItemEntity.DataBean.SynopsisBean());
                             //详情信息

                            rule = homeListItemEntity.getData().getRule();
                            //规则公约
                            rule2 =homeListItemEntity.getData().getTreaty().get(0).getContent();
                            //项目介绍
                            Glide.with(HomeListItemActivity.this.getApplication()).load(getResources().getString(R.string.http_xutils_zpf_al_cs)+homeListItemEntity.getData().getImg()).asBitmap().into(imageView);
                            renshu.setText(homeListItemEntity.getData().getPerson_total());

                            // The same figure is shown at the top and copied into min_money.
                            qian =homeListItemEntity.getData().getMin_money();
                            jine.setText(qian);
                            min_money = qian;
                            // Index 2 is always present after padding, but a padded slot supplies
                            // whatever the bean's unset depict is.
                            nianling = homeListItemEntity.getData().getSynopsis().get(2).getDepict();
                            //参与流程
                            List<HomeListItemEntity.DataBean.FlowBean> f = homeListItemEntity.getData().getFlow();
                            // Flow and faq must also be non-null lists, because addAll is called
                            // on them directly.
                            data.addAll(f);
                            listViewLiucheng.setAdapter(adapter);
                            //常见问题
                            List<HomeListItemEntity.DataBean.FaqBean> fa = homeListItemEntity.getData().getFaq();
                            dataFaq.addAll(fa);
                            if (dataFaq.size()>0){
                                Log.d("1608","faq数据"+dataFaq.get(0).getQuestion());
                            }
                            Log.d("1608","faq数据大小"+dataFaq.size());

                           // Only two FAQ slots exist: with 0 entries both are hidden, with 1 the
                           // second is hidden, and with 2 or more the first two are shown. For
                           // example, a reply with 3 entries leaves the third out here; the full
                           // list is reached through the FAQ button, which passes pid.
                           if (dataFaq.size()==0){
                               relativeLayoutwenti1.setVisibility(View.GONE);
                               relativeLayoutwenti2.setVisibility(View.GONE);
                           }else if (dataFaq.size()==1){
                               titleOne.setText(dataFaq.get(0).getQuestion());
                               contextOne.setText(dataFaq.get(0).getAnswer());
                               relativeLayoutwenti2.setVisibility(View.GONE);
                           }else if (dataFaq.size()>=2){
                               titleOne.setText(dataFaq.get(0).getQuestion());
                               contextOne.setText(dataFaq.get(0).getAnswer());
                               titleTwo.setText(dataFaq.get(1).getQuestion());
                               contextTwo.setText(dataFaq.get(1).getAnswer());
                           }

                            //项目介绍
                           xm1text1.setText(homeListItemEntity.getData().getSynopsis().get(0).getName());
                          xm1text2.setText(homeListItemEntity.getData().getSynopsis().get(0).getDepict());

                            xm2text1.setText(homeListItemEntity.getData().getSynopsis().get(1).getName());
                            xm2text2.setText(homeListItemEntity.getData().getSynopsis().get(1).getDepict());

                           xm3text1.setText(homeListItemEntity.getData().getSynopsis().get(2).getName());
                            xm3text2.setText(homeListItemEntity.getData().getSynopsis().get(2).getDepict());

                           xm4text1.setText(homeListItemEntity.getData().getSynopsis().get(3).getName());
                           xm4text2.setText(homeListItemEntity.getData().getSynopsis().get(3).getDepict());
                           // These content and name values are read later by onClick; only slot
                           // 1's pair is used there.
                           rule3 =homeListItemEntity.getData().getSynopsis().get(0).getContent();
                            rule4 =homeListItemEntity.getData().getSynopsis().get(1).getContent();
                            rule5 =homeListItemEntity.getData().getSynopsis().get(2).getContent();
                            rule6 =homeListItemEntity.getData().getSynopsis().get(3).getContent();

                           name3 = homeListItemEntity.getData().getSynopsis().get(0).getName();
                           name4 = homeListItemEntity.getData().getSynopsis().get(1).getName();
                           name5 = homeListItemEntity.getData().getSynopsis().get(2).getName();
                           name6 = homeListItemEntity.getData().getSynopsis().get(3).getName();
                        }
                    }
                });


    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()){
            //海子服务
            case R.id.home_list_item_hzfw:
                // Opens slot 1's content titled by its name; if the reply has not arrived yet or
                // that content is empty, the tap does nothing.
                if (rule4 == null || rule4.length()<1){
                    break;
                }else {
                    intent.setClass(HomeListItemActivity.this,XiangmuGuizeActivity.class);
                    bundle.putString("rule",rule4);
                    bundle.putString("tab",name4);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
                //项目规则
            case R.id.home_list_item_guize:
                    // Passes rule with a fixed tab title; before the reply arrives rule is still
                    // null.
                    intent.setClass(HomeListItemActivity.this,XiangmuGuizeActivity.class);
                    bundle.putString("rule",rule);
                    bundle.putString("tab","项目规则");
                    intent.putExtras(bundle);
                    startActivity(intent);
                break;
            //常见问题
            case R.id.home_list_item_wenti:
                    // The FAQ page gets only the project id, as "id", and loads its own list from
                    // it.
                    intent.setClass(HomeListItemActivity.this,ChangjianWentiActivity.class);
                    bundle.putString("id",pid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                break;
                //项目公约
            case R.id.activity_home_details_project_rules_convention_rl:
                // Sends treaty[0]'s content; a padded treaty entry supplies whatever its unset
                // content is.
                intent.setClass(HomeListItemActivity.this,XiangmuGuizeActivity.class);
                bundle.putString("rule",rule2);
                bundle.putString("tab","项目公约");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //关于项目的问题
            case R.id.layout_home_details_problem_title_rl:
                // Each tap flips the flag, swaps the arrow icon between up and down, and shows or
                // hides the answer panel; the else-if test is always true when reached, so it acts
                // as a plain else.
                if (!isShowOne) {
                    isShowOne = true;
                    xia.setBackgroundResource(R.mipmap.home_details_up);
                    yincangReliat1.setVisibility(View.VISIBLE);
                } else if (isShowOne) {
                    isShowOne = false;
                    xia.setBackgroundResource(R.mipmap.home_details_down);
                    yincangReliat1.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_home_details_problem_title_two_rl:
                if (!isShowTwo) {
                    isShowTwo = true;
                    shang.setBackgroundResource(R.mipmap.home_details_up);
                    yincangReliat2.setVisibility(View.VISIBLE);
                } else {
                    isShowTwo = false;
                    shang.setBackgroundResource(R.mipmap.home_details_down);
                    yincangReliat2.setVisibility(View.GONE);
                }
                break;
            case R.id.activity_home_details_bottom_submit_rl:
                    // Navigation happens only inside the status request's callback, not here.
                    zhuangtai();
                break;
        }
    }
    /**
     * Posts pid with the logintoken header to the join status endpoint and reads the reply's code
     * through CodeUtil. A network error runs onError and opens nothing.
     */
    public void zhuangtai(){
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/join/statusorder")
                .addParams("pid",pid)
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //响应code为3时进入会员信息页，否则进入立即购买页
                        Boolean aBoolean = CodeUtil.code(response.toString())==3;
                        //会员信息
                        Intent intent = new Intent();
                        //隐去页面传值
                        Bundle bundle = new Bundle();

                        // Code 3 opens the member info list with tab "2" plus pid, min_money and
                        // nianling.
                        if (aBoolean){
                            Log.d("1608","+++项目+++++++没走2"+aBoolean);

                            intent.setClass(HomeListItemActivity.this, MyhuiyuanxinxiListActivity.class);
                            bundle.putString("tab","2");
                            bundle.putString("pid", pid);
                            // min_money and nianling come from this detail response (qian and
                            // synopsis[2]), so a page opened from a banner passes them on too.
                            bundle.putString("min_money", min_money);
                            bundle.putString("nianling", nianling);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            Log.d("1608","+++项目+++++++没走3"+aBoolean);

                            //立即购买
                            intent.setClass(HomeListItemActivity.this, HomeLijiGoumaiActivity.class);
                            //隐去页面传值
                            Bundle purchaseBundle = new Bundle();
                            purchaseBundle.putString("pid", pid);
                            purchaseBundle.putString("min_money", min_money);
                            purchaseBundle.putString("nianling", nianling);
                            intent.putExtras(purchaseBundle);
                            startActivity(intent);

                        }

                    }
                });
    }
}
