package jobs;

import static org.junit.Assert.*;

import activity.AgreementActivity;
import activity.LandingActivity;
import com.fenrarel.teegee.R;
import org.junit.Test;
import utils.GlobalUtils;

public class AccessTest extends AppTestBase {

    @Test
    public void acceptTermsOfUse() {
        LandingActivity landing = launch(LandingActivity.class);
        AgreementActivity agreement = follow(AgreementActivity.class);
        click(agreement, R.id.btnClose);
        assertEquals("กรุณายอมรับเงื่อนไขและข้อตกลงการใช้งาน", dialogMessage());
        assertNull(GlobalUtils.getAgree(agreement));
        click(agreement, R.id.btnEnter);
        assertTrue(agreement.isFinishing());
        assertTrue(GlobalUtils.getAgree(agreement).agree);
        assertNotNull(landing);
    }
}
