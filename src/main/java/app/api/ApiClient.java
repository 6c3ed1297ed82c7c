/*
 * Sends HTTP requests to the web service and hands the response text back. runRequest starts a
 * RequestTask, whose doInBackground puts the webservice_url string resource in front of the path.
 * It then either posts form fields through postForm or, when the list is empty, sends a plain GET
 * with the shared client. onPostExecute passes the text to the ResultCallback on the main thread.
 * Failures come back as strings rather than exceptions: a connection failure gives the
 * internet-unavailable message and any other failure gives "error", so callers must check for
 * those strings.
 */
package app.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyromex.client.CreditBi.R;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {
    /**
     * Built in the constructor from AppUtils.getHttpClient and used by RequestTask for GET
     * requests; postForm fetches its own client instead.
     */
    public OkHttpClient client;

    /**
     * Returns at once, and the result arrives later through resultCallback.onResult. url is a path
     * added after the webservice_url resource, not a full address.
     */
    public void runRequest(Context ctx, ResultCallback resultCallback, ArrayList<FormParam> params, String url) {
        new RequestTask(ctx, resultCallback, params, url).execute();
    }

    public String postForm(String url, ArrayList<FormParam> params) {
        String jsonResponse = "";
        try {
            for (int i = 0; i < params.size(); i++) {
                // Escapes double and single quotes with a backslash, so it's is sent as it\'s.
                // This rewrites the caller's FormParam objects in place, so posting the same list
                // again escapes them a second time; a null value throws and ends as "error".
                params.get(i).value = params.get(i).value.replace("\"", "\\\"").replace("'", "\\'");
            }
            OkHttpClient client = app.util.AppUtils.getHttpClient();

            FormBody.Builder formBuilder = new FormBody.Builder();
            for (int i = 0; i < params.size(); i++) {
                formBuilder.add(params.get(i).name, params.get(i).value);
            }
            FormBody formBody = formBuilder.build();

            Log.d("jsonURL", url);
            Log.d("jsonURL PARAM", params.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            // This call blocks and so must run off the main thread, which RequestTask provides.
            // The body is read whatever the HTTP status, so an error page is returned like any
            // other result.
            Response response = client.newCall(request).execute();
            jsonResponse = response.body().string();
            Log.d("jsonResponse", jsonResponse);
            return jsonResponse;
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
            // Only a ConnectException maps to the user message. Timeouts, unknown hosts and a null
            // params list all give "error".
            if (e.getClass().getCanonicalName().equals("java.net.ConnectException")) {
                jsonResponse = "Internet not available. Please try again later.";
            } else {
                jsonResponse = "error";
            }
        }
        return jsonResponse;
    }

    public ApiClient() {
        this.client = app.util.AppUtils.getHttpClient();
    }

    /**
     * As an inner class it uses the outer ApiClient's client and postForm. It keeps the Context
     * for the life of the task so it can read the URL resource.
     */
    public class RequestTask extends AsyncTask<Void, Void, String> {
        public ResultCallback callback;
        public ArrayList<FormParam> params;
        public Context context;
        public String url;

        public RequestTask(Context context, ResultCallback callback, ArrayList<FormParam> params, String url) {
            this.context = context;
            this.callback = callback;
            this.params = params;
            this.url = url;
        }

        @Override
        public String doInBackground(Void... params) {
            String resp = "";
            try {
                Log.d("url", context.getString(R.string.webservice_url) + url);

                // The size alone picks the method: one or more parameters send a form POST and an
                // empty list sends a GET. A null list throws here and ends as "error".
                if (this.params.size() > 0) {
                    resp = postForm(context.getString(R.string.webservice_url) + url, this.params);
                } else {
                    Request request = new Request.Builder()
                            .url(context.getString(R.string.webservice_url) + url)
                            .build();
                    Response response = client.newCall(request).execute();
                    resp = response.body().string();
                }
                Log.d("AAA", resp);
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getClass().getCanonicalName().equals("java.net.ConnectException")) {
                    resp = "Internet not available. Please try again later.";
                } else {
                    resp = "error";
                }
            }
            return resp;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread with either the body or one of the failure strings.
            this.callback.onResult(s);
        }
    }
}
