/*
 * Posts a device push token to a remote service in the background and records success in shared
 * preferences. doInBackground takes the token as its first parameter and sends it with
 * Globals.APP_ID as a form-encoded POST. It reads the response as JSON and sets the Globals.TOKEN
 * preference to true when the "status" field is true. Any failure is logged or swallowed, which
 * leaves the preference unchanged.
 */
package platinum.app.wifirouter.SplashExit.GCM;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import platinum.app.wifirouter.SplashExit.Global.Globals;

public class SendAppToken extends AsyncTask<String, Void, Void>
{
    InputStream in;
    int Scode;
    JSONObject jmainobj;
    Context c;
    private String url_g= "http://appservice.example/dj/service/GS/platinum_app_planet";

    public SendAppToken(Context context) {
        c=context;
    }

    @Override
    protected Void doInBackground(String... params) {

        // execute must be given at least one argument, because params[0] is read here and again
        // for the form field.
        Log.i("Token", params[0]);

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url_g);
        HttpResponse response;
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("app_id", Globals.APP_ID));
            nameValuePairs.add(new BasicNameValuePair("device_token", params[0]));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Any exception while building or sending the request ends the task with a log entry
            // and returns early.
            response = httpclient.execute(httpPost);
            Scode=response.getStatusLine().getStatusCode();

        } catch (Exception e) {
            Log.e("Fail bg1", e.toString());
            return null;
        }

        try {
            in = response.getEntity().getContent();

            // The response is decoded as ISO-8859-1 and read line by line. Line breaks are dropped
            // when lines are appended, which a single JSON object tolerates.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
            StringBuilder builder = new StringBuilder();
            String line =null;
            while ((line = reader.readLine()) != null)
            {
                builder.append(line);
                System.out.println(builder);
            }
            in.close();

            jmainobj=new JSONObject(builder.toString());
            Log.e("token: "," "+jmainobj);

            if (jmainobj!= null)
            {
                // getBoolean throws if "status" is missing or is not a boolean. That exception is
                // caught below, and the preference stays as it was.
                if (jmainobj.getBoolean("status"))
                {
                    Globals.setPrefBoolean(c, Globals.TOKEN,true);
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            // Connection resources are released whether or not reading and parsing succeeded.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }


    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }

}
