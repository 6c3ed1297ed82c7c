/*
 * Turns each incoming push message into a high-priority notification on channel "1" that opens
 * Splash. A data payload is converted to JSON from its key-value map. Otherwise, the title of the
 * notification payload must itself be JSON text. In both cases the whole JSON text becomes the
 * notification body. onMessageReceived sets context before calling showNotification, which reads
 * it to build the tap intent.
 */
package com.cyromex.client.CreditBi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.Splash;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import org.json.JSONObject;

public class FirebaseNotification extends FirebaseMessagingService {

	public Context context;

	@Override
	public void onMessageReceived ( RemoteMessage remoteMessage ) {
		// A data payload takes precedence over a notification payload, and a message with neither
		// is ignored.
		if( remoteMessage.getData( ).size( ) > 0 ) {
			Log.d( "FCMMessagingService" , "DataPayload: " + remoteMessage.getData( ).toString( ) );
			context = this;
			try {
				JSONObject json = new JSONObject( remoteMessage.getData( ) );
				Log.d( "qazresponse" , json.toString( ) );
				showNotification( json );
			}catch( Exception e ) {
				Log.e( "FCMMessagingService" , "Exception: " + e.getMessage( ) );
			}
		}else if( remoteMessage.getNotification( ) != null ) {
			context = this;
			Log.d( "FCMMessagingService" , "NotificationPayload: " + remoteMessage.getNotification( ).getTitle( ) );
			try {
				// A title that is not JSON text throws JSONException, which is logged below, and
				// nothing is shown.
				JSONObject json = new JSONObject( remoteMessage.getNotification( ).getTitle( ) );
				showNotification( json );
			}catch( Exception e ) {
				Log.e( "FCMMessagingService" , "Exception: " + e.getMessage( ) );
			}
		}
	}

	public final void showNotification ( JSONObject remoteMessage ) {
		try {
			// The random id also serves as the PendingIntent request code, so each notification
			// gets its own pending intent; two ids collide only by chance.
			int notificationId = new Random( ).nextInt( );
			Intent intent = new Intent( context , Splash.class );
			// A fresh action keeps this intent distinct from the intents of earlier notifications.
			intent.setAction( Long.toString( System.currentTimeMillis( ) ) );
			intent.putExtra( "notification" , "notification" );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			PendingIntent contentIntent = PendingIntent.getActivity( this , notificationId , intent , PendingIntent.FLAG_CANCEL_CURRENT );
			String channelId = "1";
			NotificationCompat.Builder builder = new NotificationCompat.Builder( this , channelId );
			builder.setSmallIcon(R.mipmap.ic_launcher);
			builder.setContentTitle( "CreditBi" );
			// The body is the raw JSON text, for example {"k":"v"}, not a field read from it.
			builder.setContentText( remoteMessage.toString( ) );
			builder.setAutoCancel( true );
			builder.setSound( Uri.parse( String.valueOf( 1 ) ) );
			builder.setContentIntent(contentIntent);
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
				builder.setPriority(4);
			} else {
				builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			}
			NotificationManager notificationManager =
					( NotificationManager ) getSystemService( Context.NOTIFICATION_SERVICE );
			// The channel only needs to exist by the time notify is called, so creating it after
			// the builder names it still works.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null ) {
				notificationManager.createNotificationChannel( new NotificationChannel( channelId , "Rental" , NotificationManager.IMPORTANCE_HIGH ) );
			}
			Notification notification = builder.build();
			// Added to the built notification's flags, auto cancel among them. FLAG_INSISTENT
			// repeats the sound until the notification is cancelled or the shade is opened.
			notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_INSISTENT;
			notificationManager.notify( notificationId, notification );
		}catch( Exception e ) {e.printStackTrace( );}
	}
}
