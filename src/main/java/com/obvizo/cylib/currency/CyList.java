/*
 * Holds a growing list of currencies; the constructor and appendLst copy elements in, while
 * getList hands out the internal list itself.
 */
package com.obvizo.cylib.currency;

import java.util.ArrayList;
import java.util.List;

public class CyList<X extends Currency> {
	private List<X> m_lstAllCys = new ArrayList<>();

	public void appendLst(List<X> cytems){
		m_lstAllCys.addAll(cytems);
	}

	public CyList(List<X> coins) {
		m_lstAllCys.addAll(coins);
	}
	public int size(){
		return m_lstAllCys.size();
	}
	
	public List<X> getList(){
		return m_lstAllCys;
	}
}
