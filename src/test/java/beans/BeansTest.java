/*
 * Robolectric tests of the News and Operator beans. They cover News built from JSON, Parcel round
 * trips for both beans, and Operator order under every choice_karine value. roundTrip writes a
 * bean, rewinds the parcel and reads it back through the bean's CREATOR, so any mismatch between
 * write order and read order shows up as shifted strings. Controller.choice_karine is static, so
 * the sort test sets it before every sort.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.Controller;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {

	/**
	 * Compared index by index with newsFields, so the two orders must match.
	 */
	private static final String[] NEWS_KEYS = { "newsid", "image", "detailimage", "title", "text",
			"description", "webview", "link", "bannerimage", "showbanner" };

	private static String[] newsFields(News n) {
		return new String[] { n.getNewsid(), n.getImage(), n.getDetailimage(), n.getTitle(), n.getText(),
				n.getDescription(), n.getWebview(), n.getLink(), n.getBannerimage(), n.getShowbanner() };
	}

	private static <T> T roundTrip(android.os.Parcelable p, android.os.Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		p.writeToParcel(parcel, 0);
		// After writing, the position is at the end; without the rewind the creator would read
		// from there.
		parcel.setDataPosition(0);
		T out = creator.createFromParcel(parcel);
		// The bean is already built, so the parcel can go back to the pool.
		parcel.recycle();
		return out;
	}

	@Test
	public void newsFromJsonSurvivesAParcel() throws Exception {
		org.json.JSONObject json = new org.json.JSONObject();
		for (String key : NEWS_KEYS) {
			// Each value is its key plus a suffix, so a field read from the wrong key fails the
			// comparison.
			json.put(key, key + "-value");
		}
		News news = new News(json.toString());
		String[] expected = new String[NEWS_KEYS.length];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = NEWS_KEYS[i] + "-value";
		}
		assertEquals(Arrays.asList(expected), Arrays.asList(newsFields(news)));
		assertEquals(Arrays.asList(expected), Arrays.asList(newsFields(roundTrip(news, News.CREATOR))));
	}

	@Test
	public void newsKeepsTheFieldsBeforeAMissingKey() {
		News news = new News("{\"newsid\":\"7\",\"image\":\"i.png\",\"title\":\"t\"}");
		assertEquals("7", news.getNewsid());
		assertEquals("i.png", news.getImage());
		// detailimage is missing: it and every later field stay unset
		assertNull(news.getDetailimage());
		assertNull(news.getTitle());
		// A body that is not JSON leaves the fields null instead of throwing.
		assertNull(new News("not json").getNewsid());
	}

	@Test
	public void operatorSurvivesAParcelWithEveryStringInPlace() {
		Operator o = new Operator();
		// Twenty distinct strings, so swapping any two fields in the parcel order fails the list
		// comparison.
		o.setOperator("s0");
		o.setLocalcalls("s1");
		o.setIncomingcallspeak("s2");
		o.setIncomingcallsoffpeak("s3");
		o.setOutgoingsms("s4");
		o.setIncomingsms("s5");
		o.setCallinglebanon("s6");
		o.setData("s7");
		o.setPrepaidlocalcalls1stmin("s8");
		o.setPrepaidlocalcallsafter1stmin("s9");
		o.setPrepaidcallinglebanon1stmin("s10");
		o.setPrepaidcallinglebanonafter1stmin("s11");
		o.setPrepaidcallingothers1stmin("s12");
		o.setPrepaidcallingothersafter1stmin("s13");
		o.setSmsmo("s14");
		o.setPrepaidcallingsatelliteafter1stmin("s15");
		o.setPrepaidreceivingcalls("s16");
		o.setUssd("s17");
		o.setMcc("s18");
		o.setCountryName("s19");
		Operator r = roundTrip(o, Operator.CREATOR);
		assertEquals(Arrays.asList("s0", "s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "s10", "s11",
				"s12", "s13", "s14", "s15", "s16", "s17", "s18", "s19"),
				Arrays.asList(r.getOperator(), r.getLocalcalls(), r.getIncomingcallspeak(),
						r.getIncomingcallsoffpeak(), r.getOutgoingsms(), r.getIncomingsms(), r.getCallinglebanon(),
						r.getData(), r.getPrepaidlocalcalls1stmin(), r.getPrepaidlocalcallsafter1stmin(),
						r.getPrepaidcallinglebanon1stmin(), r.getPrepaidcallinglebanonafter1stmin(),
						r.getPrepaidcallingothers1stmin(), r.getPrepaidcallingothersafter1stmin(), r.getSmsmo(),
						r.getPrepaidcallingsatelliteafter1stmin(), r.getPrepaidreceivingcalls(), r.getUssd(),
						r.getMcc(), r.getCountryName()));
	}

	/** Sets the field that choice_karine value k sorts by. */
	private static Operator operator(String name, int k, String value) {
		Operator o = new Operator();
		o.setOperator(name);
		// every other compared field holds a number in the reverse order, so a wrong field shows
		String other = name.equals("a") ? "1" : name.equals("b") ? "5" : "9";
		// Thirteen slots, one for each choice_karine value from 0 to 12; the setter order below is
		// the mapping from k to field.
		String[] fields = new String[13];
		Arrays.fill(fields, other);
		fields[k] = value;
		o.setLocalcalls(fields[0]);
		o.setIncomingcallspeak(fields[1]);
		o.setIncomingcallsoffpeak(fields[2]);
		o.setCallinglebanon(fields[3]);
		o.setData(fields[4]);
		o.setOutgoingsms(fields[5]);
		o.setIncomingsms(fields[6]);
		o.setPrepaidlocalcalls1stmin(fields[7]);
		o.setPrepaidreceivingcalls(fields[8]);
		o.setPrepaidcallinglebanon1stmin(fields[9]);
		o.setPrepaidcallingothers1stmin(fields[10]);
		o.setSmsmo(fields[11]);
		o.setUssd(fields[12]);
		return o;
	}

	@Test
	public void operatorsSortByTheChosenTariffsLastNumber() {
		for (int k = 0; k <= 12; k++) {
			Controller.choice_karine = k;
			// c's number 3.5 is last in its string and beats its first, 20; a has no number
			List<Operator> list = new ArrayList<Operator>(Arrays.asList(operator("a", k, "free"),
					operator("b", k, "0.10 first min, 7 after"), operator("c", k, "$20 then $3.5")));
			// Expected order c, b, a: c's 3.5 is below b's 7, and a, with no number, comes after
			// both. Sorting by another field would give a(1), b(5), c(9).
			Collections.sort(list);
			List<String> names = new ArrayList<String>();
			for (Operator o : list) {
				names.add(o.getOperator());
			}
			assertEquals("choice_karine " + k, Arrays.asList("c", "b", "a"), names);
			// the same number, either way round, is a tie
			Operator b = operator("b", k, "7"), c = operator("c", k, "$7.0 a min");
			// Only the numeric value can make these equal: the '$', the '.0' and the trailing
			// words differ.
			assertEquals(0, b.compareTo(c));
			assertEquals(0, c.compareTo(b));
		}
	}
}
