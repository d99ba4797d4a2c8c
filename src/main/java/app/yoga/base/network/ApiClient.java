/*
 * Builds a fresh Retrofit instance on every call and reads baseUrl at that moment, so a changed
 * baseUrl takes effect for later requests.
 */
package app.yoga.base.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** The Retrofit client on the backend's base URL. */
public class ApiClient {

    /** The backend; by default the stand-in in stubs/ on this machine. */
    public static String baseUrl = "http://localhost:8080/";

    /** One HTTP client for every request, so its connections and threads are reused. */
    private static final OkHttpClient client = new OkHttpClient();

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
