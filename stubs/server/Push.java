/*
 * Stand-in for the app's backend: the push side (RabbitMQ, amqp-client 4.12.0).
 *
 * Exchanges: one per logged-in device, named as LoginActivity names RabbitMQManager.EXCHANGE_NAME:
 *   PROJECT_ID + "_" + MineID + "_" + IMEI      (e.g. "qlt_M1_ANDROIDabc"; IMEI = the deviceIMEI
 *   sent at login). Declared here as type FANOUT, durable=false, autoDelete=false, no arguments;
 *   messages are published with routing key "" and no properties.
 * Body (UTF-8 JSON), the app's IMInfoBean:
 *   {"SessionID":[...], "MessageType":"1000"|"1001"|"2000", "Message":"...", "ProjectID":"qlt"}
 *   1000 group message  : Message = DynamicListBean JSON, SessionID = the group IDs it went to
 *                         -> RabbitMQEvent(1000, SessionID, DynamicListBean)
 *   1001 private message: Message = PrivateChatBean JSON {ChatContent, CreateTimeStr,
 *                         DefCreateTimeStr, Receiver}; SessionID = [the other party's MineID] and
 *                         Receiver = the other party, both seen from the receiving user
 *                         -> RabbitMQEvent(1001, SessionID, PrivateChatBean)
 *   2000 notice (matter started, friend request, invited/removed/dissolved, followed):
 *                         Message = plain text -> RabbitMQEvent(2000, Message)
 * When RabbitMQ cannot be reached the publish is logged and dropped; the next one tries again
 * after a few seconds.
 */
package server;

import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Push {
    private final String host;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-push");
        t.setDaemon(true);
        return t;
    });
    private Connection conn;
    private Channel channel;
    private long retryAt;

    Push(String host) { this.host = host; }

    void publish(Collection<String> exchanges, String body) {
        if (exchanges.isEmpty()) return;
        final List<String> to = new ArrayList<>(exchanges);
        worker.execute(() -> send(to, body));
    }

    private void send(List<String> exchanges, String body) {
        try {
            if (channel == null || !channel.isOpen()) {
                if (System.currentTimeMillis() < retryAt) return;
                ConnectionFactory f = new ConnectionFactory();
                f.setHost(host);
                f.setConnectionTimeout(2000);
                f.setAutomaticRecoveryEnabled(false);
                conn = f.newConnection();
                channel = conn.createChannel();
            }
            for (String ex : exchanges) {
                channel.exchangeDeclare(ex, BuiltinExchangeType.FANOUT, false);
                channel.basicPublish(ex, "", null, body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("stand-in: RabbitMQ at " + host + " not reachable, push dropped (" + e + ")");
            retryAt = System.currentTimeMillis() + 5000;
            closeQuietly();
        }
    }

    void close() {
        if (worker.isShutdown()) return;
        worker.execute(this::closeQuietly);
        worker.shutdown();
    }

    private void closeQuietly() {
        try { if (conn != null) conn.close(); } catch (Exception ignored) { }
        conn = null;
        channel = null;
    }
}
