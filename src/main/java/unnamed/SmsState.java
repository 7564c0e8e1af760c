/*
 * Sends the same text count times to one SMS address on a background thread and reports the
 * outcome through fields the caller polls. send resets status and sentCount and sets the static
 * busy flag before the thread starts, and the thread clears busy only once status is final.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * One SMS send, on a thread of its own: status is 0 while sending, 1 when all messages went out,
 * 2 when one failed; sentCount counts the messages sent.
 */
final class SmsState {
    static boolean busy;
    int status;
    int sentCount;

    public final void send(final String content, final int count, final String address) {
        status = 0;
        sentCount = 0;
        busy = true;
        new Thread() {
            public void run() {
                MessageConnection connection = null;
                try {
                    connection = (MessageConnection) Connector.open("sms://" + address);
                    for (int i = 0; i < count; i++) {
                        TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                        message.setPayloadText(content);
                        connection.send(message);
                        sentCount++;
                    }
                    status = 1;
                } catch (Throwable e) {
                    // A failure after some sends leaves sentCount at the number that went out, so
                    // a caller can tell a partial send from none.
                    status = 2;
                } finally {
                    try {
                        // close has its own catch, so busy is still cleared when the open itself
                        // failed.
                        connection.close();
                    } catch (Throwable e) {
                    }
                    busy = false;
                }
            }
        }.start();
    }
}
