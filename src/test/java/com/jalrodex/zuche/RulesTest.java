/*
 * Checks the utility rules directly, with no screens: ID-card validation, amount and duration
 * formatting, MD5 digests, and the encoding PostEntry applies to request parameters.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrodex.zuche.model.entry.PostEntry;
import com.jalrodex.zuche.util.Base64;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.DES;
import com.jalrodex.zuche.util.IdcardValidator;
import com.jalrodex.zuche.util.MD5;
import com.jalrodex.zuche.util.TimeUitl;

import org.junit.Test;

import java.net.URLDecoder;

/** The rules the screens and the protocol rest on. */
public class RulesTest extends AppTest {

	@Test
	public void idCardCheckDigit() {
		assertTrue(IdcardValidator.isValidatedAllIdcard("11010519491231002X"));
		// The same number with its last character changed fails on the check character.
		assertFalse(IdcardValidator.isValidatedAllIdcard("110105194912310021"));
		// A 16-character number fails on length alone.
		assertFalse(IdcardValidator.isValidatedAllIdcard("1101051949123100"));
	}

	@Test
	public void amountsAndDurationsAsTheScreensShowThem() {
		// formatStr pads to two decimals and turns null into an empty string.
		assertEquals("12.50", CommonUtil.formatStr("12.5"));
		assertEquals("", CommonUtil.formatStr(null));
		// compare gives the span in hours as a float: 10:00 to 13:30 is 3.5.
		assertEquals(3.5f, TimeUitl.compare("2026-01-01 10:00", "2026-01-01 13:30", "yyyy-MM-dd HH:mm"), 0.001f);
		assertEquals("e10adc3949ba59abbe56e057f20f883e", new MD5().getMD5ofStr("123456").toLowerCase());
	}

	@Test
	public void encryptedParametersDecodeWithTheSharedKey() throws Exception {
		PostEntry entry = new PostEntry();
		entry.setCommon(1, 0);
		entry.addParam("phone", "13800000000");
		entry.addSvcContValue("SvcCont", entry.getParam_values().toString());
		String sent = entry.getKey_values().get("SvcCont");
		// Undoing the steps in reverse (Base64, then DES with the shared key, then URL decoding)
		// recovers the parameter map's toString, so the value sent is Base64(DES(URL-encoded
		// text)).
		String plain = URLDecoder.decode(new String(DES.decrypt(Base64.decode(sent))), "utf-8");
		assertEquals("{phone='13800000000'}", plain);
	}
}
