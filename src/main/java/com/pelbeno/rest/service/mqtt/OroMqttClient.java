package com.pelbeno.rest.service.mqtt;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import com.telvelix.PosLog;
import com.telvelix.config.AppConfig;
import com.telvelix.model.util.DataProvider;

/**
 * This program's client of the MQTT broker (mqtt.broker.url in app.config). Topics are kept under
 * the store's id, so only terminals of one store hear each other. Without a broker the program
 * runs on: nothing is sent and the subscriptions wait for a connection.
 */
public class OroMqttClient implements MqttCallbackExtended {
	/**
	 * Made once on first request; getInstance is synchronized so two threads never make two.
	 */
	private static OroMqttClient instance;

	/**
	 * Keyed by the full store topic and kept across disconnects, so connectComplete can subscribe
	 * to all of them again.
	 */
	private final Map<String, IMqttMessageListener> subscriptions = new ConcurrentHashMap<>();
	/**
	 * The QoS of each subscription, under the same keys as subscriptions.
	 */
	private final Map<String, Integer> qualities = new ConcurrentHashMap<>();
	private MqttClient client;

	public static synchronized OroMqttClient getInstance() {
		if (instance == null) {
			instance = new OroMqttClient();
		}
		return instance;
	}

	/**
	 * Connects to the broker once; a broker that does not answer is logged.
	 */
	public synchronized void initMqttClient(String deviceId) {
		// A client that exists but is not connected is replaced by a new one.
		if (client != null && client.isConnected()) {
			return;
		}
		String broker = AppConfig.getString("mqtt.broker.url", "tcp://127.0.0.1:1883"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// deviceId is the MQTT client id. With in-memory persistence, messages in flight are
			// lost when the program ends.
			client = new MqttClient(broker, deviceId, new MemoryPersistence());
			client.setCallback(this);
			MqttConnectOptions options = new MqttConnectOptions();
			// After a first successful connect, Paho reconnects by itself and then calls
			// connectComplete.
			options.setAutomaticReconnect(true);
			// Seconds to wait for the broker before connect fails.
			options.setConnectionTimeout(5);
			client.connect(options);
		} catch (MqttException e) {
			PosLog.error(getClass(), "MQTT broker " + broker + " not reachable: " + e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void publishData(String topic, String payload) {
		// While disconnected, messages are dropped, not queued.
		if (!isConnected()) {
			PosLog.error(getClass(), "MQTT not connected, not sent to " + topic); //$NON-NLS-1$
			return;
		}
		try {
			// With QoS 0 the message arrives at most once. Because it is not retained, a terminal
			// that connects later does not get it.
			client.publish(storeTopic(topic), payload.getBytes(StandardCharsets.UTF_8), 0, false);
		} catch (MqttException e) {
			PosLog.error(getClass(), "MQTT publish to " + topic + " failed: " + e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Listens on the topic under the store's id, now or as soon as the broker is connected.
	 */
	public void subscribeToStore(String topic, int qos, IMqttMessageListener listener) {
		// The store id is read at this call and stays part of the key.
		String storeTopic = storeTopic(topic);
		// Stored before subscribing, so a broker that connects later still gets this subscription.
		subscriptions.put(storeTopic, listener);
		qualities.put(storeTopic, qos);
		if (isConnected()) {
			subscribe(storeTopic);
		}
	}

	/**
	 * Subscribes again to every topic listened on, after the cloud gave the store another id.
	 */
	public void subscribe() {
		if (isConnected()) {
			subscriptions.keySet().forEach(this::subscribe);
		}
	}

	private boolean isConnected() {
		return client != null && client.isConnected();
	}

	private void subscribe(String storeTopic) {
		try {
			client.subscribe(storeTopic, qualities.get(storeTopic));
		} catch (MqttException e) {
			PosLog.error(getClass(), "MQTT subscription to " + storeTopic + " failed: " + e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static String storeTopic(String topic) {
		// Needs a loaded store. For example, store 12 and topic orders give 12/orders.
		return DataProvider.get().getStore().getId() + "/" + topic; //$NON-NLS-1$
	}

	@Override
	public void connectComplete(boolean reconnect, String serverURI) {
		PosLog.info(getClass(), "MQTT connected to " + serverURI); //$NON-NLS-1$
		// Runs on the first connect and on every automatic reconnect, and subscribes to every kept
		// topic again.
		subscriptions.keySet().forEach(this::subscribe);
	}

	@Override
	public void connectionLost(Throwable cause) {
		PosLog.error(getClass(), "MQTT connection lost: " + cause); //$NON-NLS-1$
	}

	/**
	 * Hands a message to the listener of its topic.
	 */
	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		// The topic is matched exactly; a message with no listener for its topic is ignored.
		IMqttMessageListener listener = subscriptions.get(topic);
		if (listener != null) {
			listener.messageArrived(topic, message);
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
