package cn.com.torvivex.rlinfoplatform;

import static org.junit.Assert.*;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import java.time.Duration;
import cn.com.torvivex.rlinfoplatform.activity.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void welcome() {
    WelcomeActivity a = Robolectric.setupActivity(WelcomeActivity.class);
    ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    Intent next = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    LoginActivity l = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    assertNotNull(l);
  }
}
