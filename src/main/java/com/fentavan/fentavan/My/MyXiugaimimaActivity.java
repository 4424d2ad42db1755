/*
 * Resets a password through an SMS code. The user enters a phone number and taps the code label,
 * which calls yan; if the send succeeds, a 60-second countdown shows on that label and blocks taps
 * until it ends. Submitting checks that all four fields are filled, that the two passwords match,
 * and that the password has at least six characters. It then posts everything to the "forget"
 * endpoint and shows the server's message, closing the screen only on success. A touch outside the
 * focused EditText also hides the soft keyboard.
 */
package com.fentavan.fentavan.My;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Entity.XiugaiMimaEntity;
import com.fentavan.fentavan.Entity.YanzhengmaEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyXiugaimimaActivity extends AppCompatActivity {
    private EditText shouji, mima1, mima2, yanzheng;
    private RelativeLayout tijiao;
    private TextView yanzhengmaText;
    /**
     * One timer instance is reused for the whole life of the screen; it starts only after a code
     * has been sent successfully.
     */
    private MyCountDownTimer myCountDownTimer;
    private ImageView fanhui;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xiugaimima);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title  = (TextView) findViewById(R.id.biaoti);
        tijiao = (RelativeLayout) findViewById(R.id.xiugaimima_tijiao);
        shouji = (EditText) findViewById(R.id.wangji_shouji);
        mima1 = (EditText) findViewById(R.id.wangji_mima1);
        mima2 = (EditText) findViewById(R.id.wangji_mima2);
        yanzheng = (EditText) findViewById(R.id.wangji_yanzheng);
        yanzhengmaText = (TextView) findViewById(R.id.wangji_yanzhengma);
        // Runs for 60,000 ms with a tick each 1,000 ms; a tick with 45,300 ms left shows "45s",
        // because the division drops the remainder.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);

        yanzhengmaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that the phone number is non-empty; its format is left for the
                // server to judge.
                if (TextUtils.isEmpty(shouji.getText())){
                    Toast.makeText(MyXiugaimimaActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else {
                    yan();
                }

            }
        });

        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(shouji.getText())||TextUtils.isEmpty(yanzheng.getText())||TextUtils.isEmpty(mima1.getText())||TextUtils.isEmpty(mima2.getText())){
                    Toast.makeText(MyXiugaimimaActivity.this, "请把信息填写完整", Toast.LENGTH_SHORT).show();
                }else {
                    // A mismatch is checked before length, so "abc" against "abd" reports the
                    // mismatch rather than the short length.
                    if (!mima1.getText().toString().equals(mima2.getText().toString())){
                        Toast.makeText(MyXiugaimimaActivity.this, "两次密码请输入一致", Toast.LENGTH_SHORT).show();
                    } else if (mima1.getText().length() < 6){
                        Toast.makeText(MyXiugaimimaActivity.this, "密码长度不能小于6", Toast.LENGTH_SHORT).show();

                    } else {
                        shuju(yanzheng.getText().toString());
                    }

                }

            }
        });
        init();


    }

    /**
     * Sends the phone, both password entries and the code; whether the code is valid is decided by
     * the server, and its "msg" is shown in both outcomes.
     */
    private void shuju(String code) {

        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/api/common/login/forget")
                .addParams("phone",shouji.getText().toString())
                .addParams("password",mima1.getText().toString())
                .addParams("password_re",mima2.getText().toString())
                .addParams("code",code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        String result = s.toString();
                        Log.d("1608","修改密码" + result);
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success) {

                            // A failure response is still parsed as XiugaiMimaEntity, so its "msg"
                            // can explain the rejection.
                            Gson gson = new Gson();
                            XiugaiMimaEntity xiugaiMimaEntity = gson.fromJson(result, XiugaiMimaEntity.class);
                            Toast.makeText(MyXiugaimimaActivity.this, xiugaiMimaEntity.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            Gson gson = new Gson();
                            XiugaiMimaEntity xiugaiMimaEntity = gson.fromJson(result, XiugaiMimaEntity.class);
                            Toast.makeText(MyXiugaimimaActivity.this, xiugaiMimaEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            // The screen closes only after a success code of exactly 1.
                            finish();

                        }


                    }
                });

    }
    /**
     * Requests an SMS code for the entered phone number; a failed send shows the server's message
     * and leaves the label tappable, so the user can try again at once.
     */
    private void yan() {

        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/api/common/login/sendcode")
                .addParams("phone",shouji.getText().toString())
                .build()
                .execute(new StringCallback() {
                    // A network failure shows no message and does not start the countdown.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        String result = s.toString();
                        Log.d("1608","验证码");
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success) {
                            Gson gson = new Gson();
                            YanzhengmaEntity yanzhengmaEntity = gson.fromJson(result, YanzhengmaEntity.class);
                            Toast.makeText(MyXiugaimimaActivity.this, yanzhengmaEntity.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            // The code goes to the phone only; the server checks it on submit.
                            myCountDownTimer.start();

                        }


                    }
                });

    }
    /**
     * Sets the header title and makes the back icon close the screen without submitting.
     */
    private void init(){
        title.setText("修改密码");

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Only ACTION_DOWN is examined, and the event is always passed on to super, so the tap still
     * reaches the view under the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判定是否需要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies strictly
        // outside its on-screen rectangle. For a field at left 100, top 200, width 300, height 50,
        // a touch at (150, 220) is inside and returns false, while (450, 220) returns true; a
        // touch exactly on the edge also counts as outside.
        if ((v != null) && (v instanceof EditText)) {//判断得到焦点的View，如果不是EditText则不需要隐藏
            int[] l = { 0, 0 };
            v.getLocationOnScreen(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, from a view not attached to a window, skips hiding.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * An inner class, so it can reach yanzhengmaText directly. Each tick disables the label and
     * shows the seconds left; onFinish puts the retry text back and re-enables taps.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Disabling on every tick keeps the label blocked for the whole countdown, so no
            // second code can be requested until onFinish runs.
            yanzhengmaText.setClickable(false);
            yanzhengmaText.setText(l / 1000 + "s");
            Log.d("1608",l/1000+"s");
        }

        @Override
        public void onFinish() {
            yanzhengmaText.setText("重新获取验证码");
            yanzhengmaText.setClickable(true);

        }
    }
}
