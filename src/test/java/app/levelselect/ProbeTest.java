package app.levelselect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
  @Test public void t() throws Exception {
    Ui.menu().close();
    for (int i = 0; i < 12; i++) { app.flight.data.AnimationData a = app.flight.data.AnimationData.getBossAni(i); System.out.println("PROBE " + i + " " + a.getName() + " / " + a.getPrimaryName()); }
  }
}
