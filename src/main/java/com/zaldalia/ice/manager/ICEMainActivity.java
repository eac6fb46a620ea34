/*
 * Test screen that connects to a typed IP address and sends repeated messages. Init checks the
 * address, registers a logging heartbeat listener and runs initClient on port 11000 on a
 * background thread. Send starts a loop that calls sendMessage once a second until Stop or
 * onDestroy sets flag. onDestroy ends the loop and tears the client down.
 */
package com.zaldalia.ice.manager;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldalia.ice.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ICEMainActivity extends AppCompatActivity implements View.OnClickListener,ICEClient.OnMessageArrived{

    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ice);

        text = findViewById(R.id.address);
        findViewById(R.id.init).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.stop).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.init) {
            String address = text.getText().toString();
            if (TextUtils.isEmpty(address)) {
                Toast.makeText(this, "请输入IP地址", Toast.LENGTH_SHORT).show();
                return;
            }
            // The IpUtils check runs only after the empty check, so an empty field shows the first
            // toast instead.
            if (!IpUtils.verfyIp(address)) {
                Toast.makeText(this, "请输入有效的IP地址", Toast.LENGTH_SHORT).show();
                return;
            }

            ICEClient.getInstance().setHeartbeatCallback(new ICEClient.OnHeartbeatCallback() {
                @Override
                public void heartbeat(String msg) {
                    Log.d("ICEClient", "心跳正常："+msg);
                }

                @Override
                public void closed(String msg) {
                    Log.e("ICEClient", "心跳断开："+msg);
                }
            });

            // initClient makes blocking network calls, so it runs off the UI thread; shutdown
            // right after execute lets the queued task finish and then ends the thread.
            ExecutorService initExecutor = Executors.newSingleThreadExecutor();
            initExecutor.execute(() -> ICEClient.getInstance().initClient(address, 11000, new OnConnectListener() {
                @Override
                public void connectSuccess() {
                    Log.d("ICEClient", "连接成功：");
                }

                @Override
                public void connectFailed(String message) {
                    Log.d("ICEClient", "连接失败："+message);
                }

                @Override
                public void connectException(String message) {
                    Log.d("ICEClient", "连接异常："+message);
                }
            }));
            initExecutor.shutdown();

        } else if (id == R.id.send) {
            // Clearing flag lets the new loop run. Each press starts another executor, so two
            // presses without Stop give two loops sending every second.
            if (flag) {
                flag = false;
            }
            ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
            sendExecutor.execute(() -> {
                // flag is read once per pass, so Stop takes effect within about one second.
                while (!flag) {
                    ICEClient.getInstance().sendMessage("This is Android Send Message", new ICEClient.OnSendMessageCallback() {
                        @Override
                        public void sendMessageSuccess(String msg) {
                        }

                        @Override
                        public void sendMessageException(String msg) {
                        }
                    });
                    SystemClock.sleep(1000);
                }
            });
            sendExecutor.shutdown();


        } else if (id == R.id.stop) {
            flag = true;
        }


    }

    /**
     * volatile because it is written on the UI thread and read on the sender thread.
     */
    private volatile boolean flag;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any send loop before the client's communicator is destroyed.
        flag = true;
        ICEClient.getInstance().destroyIceClient();
    }

    @Override
    public void onArrived(String msg) {

    }
}
