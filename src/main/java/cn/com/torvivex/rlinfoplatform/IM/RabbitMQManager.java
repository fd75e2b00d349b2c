package cn.com.torvivex.rlinfoplatform.IM;

import android.content.Context;

import cn.com.torvivex.rlinfoplatform.eventbus.RabbitMQEvent;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * RabbitMQ 即时消息：连接 RequestApi.RABBITMQ_HOST（默认端口，guest/guest），声明用户的
 * fanout 交换机 EXCHANGE_NAME（非持久），绑定一个临时队列，每条消息交给 IMMessageProcessing。
 */
public class RabbitMQManager {
    //PROJECT_ID_MineID_IMEI，登录时设置
    public static String EXCHANGE_NAME = "";

    private IMMessageProcessing mMessageProcessing;
    private volatile Connection mConnection;
    private volatile boolean isClosed;

    public RabbitMQManager(Context context) {
        mMessageProcessing = new IMMessageProcessing(context);
    }

    /**
     * 在后台线程连接并开始接收消息，连接失败时发出 RabbitMQEvent 2000
     */
    public void initRabbitMQ() {
        final String exchangeName = EXCHANGE_NAME;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConnectionFactory factory = new ConnectionFactory();
                    factory.setHost(RequestApi.RABBITMQ_HOST);
                    Connection connection = factory.newConnection();
                    mConnection = connection;
                    if (isClosed) {
                        connection.abort();
                        return;
                    }
                    Channel channel = connection.createChannel();
                    channel.exchangeDeclare(exchangeName, BuiltinExchangeType.FANOUT, false);
                    String queueName = channel.queueDeclare().getQueue();
                    channel.queueBind(queueName, exchangeName, "");
                    channel.basicConsume(queueName, true, new DefaultConsumer(channel) {
                        @Override
                        public void handleDelivery(String consumerTag, Envelope envelope,
                                                   AMQP.BasicProperties properties, byte[] body) throws IOException {
                            mMessageProcessing.messageProcessing(new String(body, "UTF-8"));
                        }
                    });
                    LogUtils.logi("RabbitMQ connected " + exchangeName);
                } catch (Exception e) {
                    LogUtils.logi("RabbitMQ " + e.toString());
                    if (!isClosed) {
                        EventBus.getDefault().post(new RabbitMQEvent(2000, "消息服务连接失败"));
                    }
                }
            }
        }).start();
    }

    public void closeMQ() {
        isClosed = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mConnection != null) {
                    mConnection.abort();
                }
            }
        }).start();
    }
}
