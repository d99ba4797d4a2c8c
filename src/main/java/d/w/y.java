package d.w;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/** The Retrofit client on the backend's base URL. */
public class y {

    /** The backend; by default the stand-in in stubs/ on this machine. */
    public static String baseUrl = "http://localhost:8080/";

    public static Retrofit c() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
