/*
 * Checks that this module's PradoSDKInfo reports Prado's own SDK version and 2.0.2 for the
 * mediation adapter, as the AdMob module does.
 */
package co.galvodex.mediation.applovin;

import static org.junit.Assert.assertEquals;

import co.galvodex.sdk.Prado;

import org.junit.Test;

public class PradoSDKInfoTest {

  @Test
  public void reportsThePradoSdkVersionAndAdapterVersion202() {
    assertEquals(Prado.getSDKVersion(), PradoSDKInfo.getPradoSDKVersion());
    assertEquals("2.0.2", PradoSDKInfo.getMediationAdapterVersion());
  }
}
