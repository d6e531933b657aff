package com.example.dm_erp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Starts the app under Robolectric, its host here, against the server replacement: the launcher's
 * intent opens LoadingActivity and the app's own flow runs from there. Given -Dcompany, -Duser and
 * -Dpassword it logs in on the login screen. The screen it ends on is written to target/start/
 * (screen.png and screen.txt, the visible texts). Run with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    @Test
    public void start() throws IOException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = follow(start(classOf(launch), launch));
        String user = System.getProperty("user");
        if (user != null && screen instanceof LoginActivity) {
            type(screen, R.id.etCompanyCode, System.getProperty("company", COMPANY));
            type(screen, R.id.etUserCode, user);
            type(screen, R.id.etPassWord, System.getProperty("password", ""));
            click(screen, R.id.loginBtn);
            final Activity login = screen;
            waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
            screen = follow(screen);
        }
        write(screen);
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens each screen the current one starts, as the system would, until none is started. */
    private Activity follow(Activity screen) {
        while (true) {
            idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                return screen;
            }
            screen = start(classOf(next), next);
        }
    }

    private void write(Activity screen) throws IOException {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder(screen.getClass().getSimpleName()).append('\n');
        collect(root, texts);
        if (ShadowToast.getTextOfLatestToast() != null) {
            texts.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, "screen.txt")),
                StandardCharsets.UTF_8)) {
            out.write(texts.toString());
        }
        System.out.print(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
