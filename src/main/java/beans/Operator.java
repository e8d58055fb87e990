/*
 * Holds one mobile operator's tariffs as strings: postpaid fields, prepaid fields, USSD, MCC and
 * country name. The object travels between Android components through a Parcel. Sorting compares
 * one tariff chosen by the shared static Controller.choice_karine: compareTo maps each value from
 * 0 to 12 to a field and hands both strings to compare, which ranks them by the number inside each
 * text. Because every comparison reads that static afresh, it must be set before a sort begins and
 * stay unchanged until the sort ends.
 */
package beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.Controller;

public class Operator implements Parcelable, Comparable<Operator> {

	/**
	 * Leaves every field null until setters are called.
	 */
	public Operator() {
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getLocalcalls() {
		return localcalls;
	}

	public void setLocalcalls(String localcalls) {
		this.localcalls = localcalls;
	}

	public String getIncomingcallspeak() {
		return incomingcallspeak;
	}

	public void setIncomingcallspeak(String incomingcallspeak) {
		this.incomingcallspeak = incomingcallspeak;
	}

	public String getIncomingcallsoffpeak() {
		return incomingcallsoffpeak;
	}

	public void setIncomingcallsoffpeak(String incomingcallsoffpeak) {
		this.incomingcallsoffpeak = incomingcallsoffpeak;
	}

	public String getOutgoingsms() {
		return outgoingsms;
	}

	public void setOutgoingsms(String outgoingsms) {
		this.outgoingsms = outgoingsms;
	}

	public String getIncomingsms() {
		return incomingsms;
	}

	public void setIncomingsms(String incomingsms) {
		this.incomingsms = incomingsms;
	}

	public String getCallinglebanon() {
		return callinglebanon;
	}

	public void setCallinglebanon(String callinglebanon) {
		this.callinglebanon = callinglebanon;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPrepaidlocalcalls1stmin() {
		return prepaidlocalcalls1stmin;
	}

	public void setPrepaidlocalcalls1stmin(String prepaidlocalcalls1stmin) {
		this.prepaidlocalcalls1stmin = prepaidlocalcalls1stmin;
	}

	public String getPrepaidlocalcallsafter1stmin() {
		return prepaidlocalcallsafter1stmin;
	}

	public void setPrepaidlocalcallsafter1stmin(
			String prepaidlocalcallsafter1stmin) {
		this.prepaidlocalcallsafter1stmin = prepaidlocalcallsafter1stmin;
	}

	public String getPrepaidcallinglebanon1stmin() {
		return prepaidcallinglebanon1stmin;
	}

	public void setPrepaidcallinglebanon1stmin(
			String prepaidcallinglebanon1stmin) {
		this.prepaidcallinglebanon1stmin = prepaidcallinglebanon1stmin;
	}

	public String getPrepaidcallinglebanonafter1stmin() {
		return prepaidcallinglebanonafter1stmin;
	}

	public void setPrepaidcallinglebanonafter1stmin(
			String prepaidcallinglebanonafter1stmin) {
		this.prepaidcallinglebanonafter1stmin = prepaidcallinglebanonafter1stmin;
	}

	public String getPrepaidcallingothers1stmin() {
		return prepaidcallingothers1stmin;
	}

	public void setPrepaidcallingothers1stmin(
			String prepaidcallingothers1stmin) {
		this.prepaidcallingothers1stmin = prepaidcallingothers1stmin;
	}

	public String getPrepaidcallingothersafter1stmin() {
		return prepaidcallingothersafter1stmin;
	}

	public void setPrepaidcallingothersafter1stmin(
			String prepaidcallingothersafter1stmin) {
		this.prepaidcallingothersafter1stmin = prepaidcallingothersafter1stmin;
	}

	public String getSmsmo() {
		return smsmo;
	}

	public void setSmsmo(String smsmo) {
		this.smsmo = smsmo;
	}

	public String getPrepaidcallingsatelliteafter1stmin() {
		return prepaidcallingsatelliteafter1stmin;
	}

	public void setPrepaidcallingsatelliteafter1stmin(
			String prepaidcallingsatelliteafter1stmin) {
		this.prepaidcallingsatelliteafter1stmin = prepaidcallingsatelliteafter1stmin;
	}

	public String getPrepaidreceivingcalls() {
		return prepaidreceivingcalls;
	}

	public void setPrepaidreceivingcalls(String prepaidreceivingcalls) {
		this.prepaidreceivingcalls = prepaidreceivingcalls;
	}

	/**
	 * Reads twenty strings in writeToParcel's order, which is not declaration order:
	 * callinglebanon and data follow incomingsms here. Both lists must change together.
	 */
	public Operator(Parcel in) {
		setOperator(in.readString());
		setLocalcalls(in.readString());
		setIncomingcallspeak(in.readString());
		setIncomingcallsoffpeak(in.readString());
		setOutgoingsms(in.readString());
		setIncomingsms(in.readString());
		setCallinglebanon(in.readString());
		setData(in.readString());
		setPrepaidlocalcalls1stmin(in.readString());
		setPrepaidlocalcallsafter1stmin(in.readString());
		setPrepaidcallinglebanon1stmin(in.readString());
		setPrepaidcallinglebanonafter1stmin(in.readString());
		setPrepaidcallingothers1stmin(in.readString());
		setPrepaidcallingothersafter1stmin(in.readString());
		setSmsmo(in.readString());
		setPrepaidcallingsatelliteafter1stmin(in.readString());
		setPrepaidreceivingcalls(in.readString());
		setUssd(in.readString());
		setMcc(in.readString());
		setCountryName(in.readString());
	}

	/**
	 * The label order matches compareTo selections 0 to 6: local calls, incoming peak, incoming
	 * off peak, calling Lebanon, data, outgoing SMS, incoming SMS.
	 */
	String[] postpaidNames = { "Local Calls", "Incoming Calls (Peak)",
			"Incoming Calls (Off Peak)", "Calling Lebanon", "Data",
			"Outgoing SMS", "Incoming SMS" };

	/**
	 * Positions line up with compareTo selections 7 to 12. For prepaid call tariffs the
	 * first-minute field is the one compared, e.g. "Local Calls" is selection 7,
	 * prepaidlocalcalls1stmin, and "USSD" is selection 12.
	 */
	String[] prepaidNames = { "Local Calls", "Receiving Calls",
			"Calling Lebanon", "Calling Other Countries", "Outgoing SMS",
			"USSD" };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getOperator());
		dest.writeString(getLocalcalls());
		dest.writeString(getIncomingcallspeak());
		dest.writeString(getIncomingcallsoffpeak());
		dest.writeString(getOutgoingsms());
		dest.writeString(getIncomingsms());
		dest.writeString(getCallinglebanon());
		dest.writeString(getData());
		dest.writeString(getPrepaidlocalcalls1stmin());
		dest.writeString(getPrepaidlocalcallsafter1stmin());
		dest.writeString(getPrepaidcallinglebanon1stmin());
		dest.writeString(getPrepaidcallinglebanonafter1stmin());
		dest.writeString(getPrepaidcallingothers1stmin());
		dest.writeString(getPrepaidcallingothersafter1stmin());
		dest.writeString(getSmsmo());
		dest.writeString(getPrepaidcallingsatelliteafter1stmin());
		dest.writeString(getPrepaidreceivingcalls());
		dest.writeString(getUssd());
		dest.writeString(getMcc());
		dest.writeString(getCountryName());
	}

	private String operator;

	private String localcalls;
	private String incomingcallspeak;
	private String incomingcallsoffpeak;
	private String outgoingsms;
	private String incomingsms;
	// prepaid
	private String prepaidlocalcalls1stmin;
	private String prepaidlocalcallsafter1stmin;
	private String prepaidcallinglebanon1stmin;
	private String prepaidcallinglebanonafter1stmin;
	private String prepaidcallingothers1stmin;
	private String prepaidcallingothersafter1stmin;

	/**
	 * Although declared after the prepaid block, callinglebanon and data are compared as postpaid
	 * selections 3 and 4. smsmo and prepaidreceivingcalls serve prepaid selections 11 and 8.
	 */
	private String callinglebanon;
	private String data;
	private String smsmo;
	private String prepaidcallingsatelliteafter1stmin;
	private String prepaidreceivingcalls;

	private String ussd;

	public String getUssd() {
		return ussd;
	}

	public void setUssd(String ussd) {
		this.ussd = ussd;
	}

	/**
	 * Rebuilds an Operator from a Parcel through the Parcel constructor, or makes an empty array
	 * of the requested size.
	 */
	public static final Creator<Operator> CREATOR = new Creator<Operator>() {

		@Override
		public Operator createFromParcel(Parcel source) {
			return new Operator(source);
		}

		@Override
		public Operator[] newArray(int size) {
			return new Operator[size];
		}

	};

	/**
	 * Returns compare's result on the field picked by Controller.choice_karine. Any value outside
	 * 0 to 12 makes every pair equal, so a stable sort such as Collections.sort keeps the input
	 * order.
	 */
	@Override
	public int compareTo(Operator other) {
		if (Controller.choice_karine == 0) {
			return compare(this.getLocalcalls(), other.getLocalcalls());
		}
		if (Controller.choice_karine == 1) {
			return compare(this.getIncomingcallspeak(),
					other.getIncomingcallspeak());
		}
		if (Controller.choice_karine == 2) {
			return compare(this.getIncomingcallsoffpeak(),
					other.getIncomingcallsoffpeak());
		}
		if (Controller.choice_karine == 3) {
			return compare(this.getCallinglebanon(), other.getCallinglebanon());
		}

		if (Controller.choice_karine == 4) {
			return compare(this.getData(), other.getData());
		}
		if (Controller.choice_karine == 5) {
			return compare(this.getOutgoingsms(), other.getOutgoingsms());
		}
		if (Controller.choice_karine == 6) {
			return compare(this.getIncomingsms(), other.getIncomingsms());
		}

		if (Controller.choice_karine == 7) {
			return compare(getPrepaidlocalcalls1stmin(),
					other.getPrepaidlocalcalls1stmin());
		}
		if (Controller.choice_karine == 8) {
			return compare(getPrepaidreceivingcalls(),
					other.getPrepaidreceivingcalls());
		}
		if (Controller.choice_karine == 9) {
			return compare(getPrepaidcallinglebanon1stmin(),
					other.getPrepaidcallinglebanon1stmin());
		}
		if (Controller.choice_karine == 10) {
			return compare(getPrepaidcallingothers1stmin(),
					other.getPrepaidcallingothers1stmin());
		}
		if (Controller.choice_karine == 11) {
			return compare(getSmsmo(), other.getSmsmo());
		}
		if (Controller.choice_karine == 12) {
			return compare(getUssd(), other.getUssd());
		}
		return 0;
	}

	// Compares the last number found in each string; strings without a
	// number sort after those with one.
	private static int compare(String string1, String string2) {
		// The zero defaults never decide a result alone; the isnumber flags record whether any
		// value was parsed.
		double double1 = 0, double2 = 0;
		boolean isnumber1 = false, isnumber2 = false;
		// Matches an unsigned integer or decimal. Minus signs and separators are not matched, so
		// "1,500" yields 1 and then 500.
		String regex = "\\d+(\\.\\d+)?";
		Pattern pattern = Pattern.compile(regex);
		// A null field makes Pattern.matcher throw NullPointerException, so both tariffs must be
		// non-null.
		Matcher matcher = pattern.matcher(string1);

		// Each find overwrites double1, so "$0.10 peak, $0.05 off" compares as 0.05.
		while (matcher.find()) {
			double1 = Double.parseDouble(matcher.group());
			isnumber1 = true;
		}

		matcher = pattern.matcher(string2);

		while (matcher.find()) {
			double2 = Double.parseDouble(matcher.group());
			isnumber2 = true;
		}

		// Two texts with no digits, such as "Free" and "N/A", tie. "Free" against "0.05" returns
		// 1, putting "Free" last in ascending order.
		if (!isnumber1 && !isnumber2) {
			return 0;
		}

		else if (!isnumber1) {
			return 1;
		}

		else if (!isnumber2) {
			return -1;
		}

		else {

			// Equal numbers return 0 even when the texts differ, e.g. "0.05$" and "$0.05/min".
			if (double1 < double2)
				return -1;
			else if (double1 > double2)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Mobile country code and country name travel as the last two Parcel strings.
	 */
	private String mcc;
	private String countryName;

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

}
