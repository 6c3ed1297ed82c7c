/*
 * Posts a notification for each incoming push message, reading the title and body from a JSON
 * string under the data key "message"; tapping it opens Splash. On Android O and later it first
 * registers a high-importance channel with lights, vibration and the default notification sound.
 * If "message" is missing or its value is not JSON, an exception is thrown inside the try, its
 * stack trace is printed, and nothing is posted. builder, notificationManager and context are
 * fields that are overwritten on each message.
 */
package com.cyromex.client.CreditBi.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Splash;

import androidx.core.app.NotificationCompat;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	public NotificationCompat.Builder builder;
	public NotificationManager notificationManager;
	public Context context;

	@Override
	public void onMessageReceived( RemoteMessage remoteMessage ) {
		Log.d( "MyFirebaseIIDService" , "mn13From: " + remoteMessage.getFrom( ) );
		// Must be set before the try block reads resources and builds intents through it.
		context = this;
		if( remoteMessage.getData( ).size( ) > 0 ) {
			Log.d( "MyFirebaseIIDService" , "Message data payload: " + remoteMessage.getData( ) );
		}
		notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );

		// One id serves both the channel and the builder; the two must match for the notification
		// to appear on Android O and later.
		String NOTIFICATION_CHANNEL_ID = "com.TBI.CreditBi.ANDROID";

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AudioAttributes audioAttributes = new AudioAttributes.Builder( )
					.setUsage( AudioAttributes.USAGE_NOTIFICATION )
					.build( );
			Uri myUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );
			// Recreated on every message. If the channel already exists, its original importance
			// and sound are kept.
			NotificationChannel notificationChannel = new NotificationChannel( NOTIFICATION_CHANNEL_ID , "ANDROID CHANNEL" , NotificationManager.IMPORTANCE_HIGH );

			notificationChannel.enableLights( true );
			notificationChannel.setLightColor( Color.RED );
			notificationChannel.enableVibration( true );
			notificationChannel.setSound( myUri , audioAttributes );

			if(notificationManager != null) {
				notificationManager.createNotificationChannel( notificationChannel );
			}
		}
		Map< String, String > data = remoteMessage.getData( );

		try {
			Bitmap bitmap = BitmapFactory.decodeResource( context.getResources( ) , R.mipmap.ic_launcher );
			builder = new NotificationCompat.Builder( context , NOTIFICATION_CHANNEL_ID );
			// Precondition: data must contain "message" holding JSON object text such as
			// {"title":"Hi","body":"Due"}. If the key is absent, get returns null and toString
			// throws, which the catch below handles.
			JSONObject jsonObject = new JSONObject( data.get( "message" ).toString( ) );

			// optString returns an empty string for a missing key, so a message without a title or
			// body shows empty text rather than failing.
			String body = jsonObject.optString( "body" );
			String title = jsonObject.optString( "title" );
			// The id is the low 32 bits of the clock, so messages arriving in different
			// milliseconds do not replace each other.
			int notificationId = (int) System.currentTimeMillis( );

			builder.setSmallIcon(R.mipmap.ic_stat_onesignal_default);
			builder.setLargeIcon( bitmap );
			builder.setContentTitle( title );
			long id = System.currentTimeMillis( );
			builder.setWhen(id);
			builder.setShowWhen(true);
			builder.setContentText( body );

			Intent in = new Intent( context , Splash.class );
			in.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			// Request code 0 with no action and no extras means every notification shares one
			// PendingIntent. FLAG_UPDATE_CURRENT reuses it, and all taps behave the same.
			PendingIntent piChat = PendingIntent.getActivity( context , 0 , in , PendingIntent.FLAG_UPDATE_CURRENT );
			builder.setContentIntent(piChat);

			// notification flag 16 (auto cancel) on
			builder.setAutoCancel( true );
			builder.setSound( Settings.System.DEFAULT_NOTIFICATION_URI );

			notificationManager.notify( notificationId , builder.build() );
		}catch( Exception e ) {e.printStackTrace( );}

		// The notification payload is only logged; the displayed text always comes from the data
		// payload.
		if( remoteMessage.getNotification( ) != null ) {
			Log.d( "MyFirebaseIIDService" , "Message Notification Body: " + remoteMessage.getNotification( ).getTitle( ) );
		}
	}
}
