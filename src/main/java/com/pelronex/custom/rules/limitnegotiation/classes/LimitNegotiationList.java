/*
 * Groups negotiation records under one list attribute, keyed by each record's attribute name. The
 * map is a LinkedHashMap, so iteration follows insertion order. build reads every record, and
 * transferInto merges another list's records into this one. validate runs each record's check, and
 * constructDictionaryObject writes all records back under the same IdComp1.
 */
package com.pelronex.custom.rules.limitnegotiation.classes;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.NameNotFoundException;

public class LimitNegotiationList {
	
	private String idComp1;
	private Map<String, LimitNegotiation> limitList;
	
	private LimitNegotiationList(String idComp1) {
		super();
		this.idComp1 = idComp1;
		this.limitList = new LinkedHashMap<String, LimitNegotiation>();
	}

	public String getIdComp1() {
		return idComp1;
	}
	
	private void add(LimitNegotiation limitNegotiation) {
		// A repeated attribute replaces the earlier record but keeps its original position, so the
		// list can hold fewer records than were read.
		getLimitList().put(limitNegotiation.getAttribute(),limitNegotiation);
	}

	private Map<String, LimitNegotiation> getLimitList() {
		if (limitList == null) {
			limitList = new LinkedHashMap<String, LimitNegotiation>();
		}
		return limitList;
	}

	private LimitNegotiation get(String attr) {
		return getLimitList().get(attr);
	}

	/**
	 * For each attribute in the other list, a record missing here is copied in, sharing its Limit
	 * objects and error list. Then this record's actual amount becomes the other record's limit
	 * amount. Example: if A has limit 1000 here and limit 1500 there, A's actual amount here
	 * becomes 1500.
	 */
	public void transferInto(LimitNegotiationList actualNegotiationList) {
		for(String attr : actualNegotiationList.getLimitList().keySet()) {
			LimitNegotiation thatLimitNegotiation = actualNegotiationList.get(attr);
			LimitNegotiation thisLimitNegotiation = get(attr);
			if (thisLimitNegotiation == null) {
				thisLimitNegotiation = thatLimitNegotiation.copy();
				add(thisLimitNegotiation);
			}
			thisLimitNegotiation.setActualLimitAmount(thatLimitNegotiation.getLimitAmount());
		}
	}
	
	public void constructDictionaryObject(SessionDictionary dictionary, String listAttr) throws NameNotFoundException, Exception {
		int instance = 1;
		// Instances are numbered in the order build read them in, negotiations added by
		// transferInto last, so each existing instance is rewritten with its own negotiation.
		for(String limNegKey : getLimitList().keySet()) {
			String attrInstance = listAttr + "[" + instance++ + "].";
			dictionary.setPropertyValue(attrInstance + "IdComp1", getIdComp1());
			LimitNegotiation limNeg = get(limNegKey);
			limNeg.constructDictionaryObject(dictionary, attrInstance);
		}
	}

	public boolean validate(FormSession p_formSession) throws Exception {
		return consistent(p_formSession);
	}

	private boolean consistent(FormSession p_formSession) throws Exception {
		boolean isConsistent = true;
		for(String limNegAttr : getLimitList().keySet()) {
			LimitNegotiation limNeg = get(limNegAttr);
			// Short-circuits after the first failing record, so later records are not checked and
			// get no errors.
			isConsistent = isConsistent && (limNeg.isConsistent(p_formSession));
		}
		return isConsistent;
	}

	public static LimitNegotiationList build(SessionDictionary dictionary, String recordAttr) throws Exception {
		int lastInstance = dictionary.getLastInstance(recordAttr);
		// IdComp1 is read from instance 1 only, and it is read even when there are no instances.
		String idComp1 = (String)dictionary.getPropertyValue(recordAttr + "[1].IdComp1");
		LimitNegotiationList limitList = new LimitNegotiationList(idComp1);
		for (int instance = 1; instance <= lastInstance; instance++) {
			String instanceAttr = new StringBuffer(recordAttr).append("[").append(instance).append("]").toString();
			limitList.add(LimitNegotiation.build(dictionary, instanceAttr));
		}
		return limitList;
	}

}
