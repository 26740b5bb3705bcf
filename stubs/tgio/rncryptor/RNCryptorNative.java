package tgio.rncryptor;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.cryptonode.jncryptor.AES256JNCryptor;

/**
 * Stand-in for the RNCryptor native library (com.github.tgio:rncryptor-native), whose AAR holds only native code
 * for Android's ABIs, which a JVM can't load. It keeps only the members the app calls and hands the work on to
 * JNCryptor, which reads the same RNCryptor v3 format (here as base64 text). decryptAsync decrypts on a thread of
 * its own and calls back on the main thread; text that does not decrypt gives "" and the exception.
 */
public class RNCryptorNative {

    public interface RNCryptorNativeCallback {
        void done(String result, Exception exception);
    }

    public static void decryptAsync(final String encrypted, final String password, final RNCryptorNativeCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                Exception error = null;
                try {
                    byte[] data = new AES256JNCryptor().decryptData(Base64.decode(encrypted, Base64.DEFAULT), password.toCharArray());
                    result = new String(data, "UTF-8");
                } catch (Exception e) {
                    error = e;
                }
                final String text = result;
                final Exception exception = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(text, exception);
                    }
                });
            }
        }).start();
    }
}
