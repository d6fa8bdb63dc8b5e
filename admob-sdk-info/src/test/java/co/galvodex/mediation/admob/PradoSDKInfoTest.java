/*
 * Checks that PradoSDKInfo passes Prado's SDK version through unchanged and reports 2.0.2 as the
 * mediation adapter version.
 */
package co.galvodex.mediation.admob;

import static org.junit.Assert.assertEquals;

import co.galvodex.sdk.Prado;

import org.junit.Test;

public class PradoSDKInfoTest {

  @Test
  public void reportsThePradoSdkVersionAndAdapterVersion202() {
    assertEquals(Prado.getSDKVersion(), PradoSDKInfo.getSDKVersion());
    assertEquals("2.0.2", PradoSDKInfo.getMediationAdapterVersion());
  }
}
