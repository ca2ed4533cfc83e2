/*
 * Keeps the app's expense entries in one list and saves or loads them as JSON in the app-private
 * file expenses.json. setContext must be called before saveToFile or loadFromFile, and
 * setTrackFragment before remove, since these use those fields without null checks. A load
 * replaces the list's contents in place, so a list obtained from getExpenses stays current.
 * Queries by currency run over the list with Stream, using each entry's contains and
 * getValueByName.
 */
package com.obvizo.cylib.expense;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.fragments.TrackExpenseFragment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ExpenseData {
    final String TAG = "ExpenseData";
    private final String FILENAME = "expenses.json";
    private ArrayList<ExpenseCyItem> m_lstExpenses;
    private TrackExpenseFragment m_fragment;

    public ExpenseData() {
        this.m_lstExpenses = new ArrayList<ExpenseCyItem>();
    }
     private Context m_context;
    public  void setContext(Context context) {
        this.m_context = context;
    }
    public void setTrackFragment(TrackExpenseFragment fragment){
        m_fragment = fragment;
    }

    /**
     * Returns the live list, not a copy; changes made through it show up in later saves and sums.
     */
    public List<ExpenseCyItem> getExpenses() {
        return m_lstExpenses;
    }


    public void clearAll() {
        Log.i("expenseTrack", "ExpenseData clearAll invoked");
        m_lstExpenses.clear();
    }

    public int size() {
        return m_lstExpenses != null ? m_lstExpenses.size() : 0;
    }

    public List<ExpenseCyItem> getExpensesByCyName(String aCyName) {
        return Stream.of(m_lstExpenses).filter(x -> x.contains(aCyName)).collect(Collectors.toList());
    }

    /**
     * Adds getValueByName over every entry, so entries without the currency add 0.0; an empty list
     * gives 0.0.
     */
    public double getSumByName(String aCyName) {
        return Stream.of(m_lstExpenses).map(x -> x.getValueByName(aCyName)).collect(Collectors.summingDouble(d -> d));
    }

    private void setExpList(List<ExpenseCyItem> aExpList) {
        Log.i("expenseTrack", "ExpenseData setExpList invoked: size " + aExpList.size());

        // Clears and refills rather than swapping in aExpList, so the field keeps the same list
        // object that callers of getExpenses hold.
        m_lstExpenses.clear();
        m_lstExpenses.addAll(aExpList);
    }

    public void add(ExpenseCyItem aExpense) {
        m_lstExpenses.add(aExpense);
    }

    void remove(ExpenseCyItem aExpense) {
        ExpenseCyItem e = findItemEquals(aExpense);
        if (e != null) {
            m_lstExpenses.remove(e);
        }
        // Updates the subtotal even when no match was found, so m_fragment must already be set.
        m_fragment.updateSubTotal();
    }

    /**
     * Scans the whole list and keeps the last entry equal to aExpense, so with duplicate keys the
     * later one is returned; returns null when none match.
     */
    public ExpenseCyItem findItemEquals(ExpenseCyItem aExpense) {
        ExpenseCyItem res = null;
        for (int i=0; i < m_lstExpenses.size(); i++) {
            if (aExpense.equals(m_lstExpenses.get(i))) {
                res = m_lstExpenses.get(i);
            }
        }

        return res;
    }


    /**
     * MODE_PRIVATE replaces any earlier file. If serialization fails, the empty string is written,
     * and loadFromFile later skips it.
     */
    public void saveToFile() {
        try {
            String sJson = getJsonStringFromList();
            Log.i("expenseTrack", "save:sJson->" + sJson);
//                save json to file
            FileOutputStream fos = m_context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            // Encoded with the platform default charset, the same one InputStreamReader uses when
            // loading.
            fos.write(sJson.getBytes());
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file throws FileNotFoundException, an IOException, which is caught so the list
     * stays as it was.
     */
    public void loadFromFile() {
        try {
//                load from json file
            FileInputStream fis = m_context.openFileInput(FILENAME);
            String sJson = "";
            BufferedReader bfr = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sB = new StringBuilder();
            String sLine = "";
            // readLine drops line breaks, which JSON does not need between tokens.
            while ((sLine = bfr.readLine()) != null) {
                sB.append(sLine);
            }
            sJson = sB.toString();
            bfr.close();
            fis.close();
            Log.i("expenseTrack", "load:sJson->" + sJson);
            if (sJson.length() > 0) {
                parseJsonStringIntoList(sJson);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseJsonStringIntoList(String sJson) {
        ObjectMapper lObjectMapper = new ObjectMapper();
        try {
            //parse from String to JsonNode
            JsonNode lJsonNode = lObjectMapper.readTree(sJson);

            //TypeReference define a generic type reference for List
            TypeReference<List<ExpenseCyItem>> lTypeRef = new TypeReference<List<ExpenseCyItem>>() {
            };
            // Jackson fills each entry through its public setters; a parse failure is caught and
            // leaves the list unchanged.
            List<ExpenseCyItem> lstLoaded = lObjectMapper.readValue(lJsonNode.traverse(), lTypeRef);
            Log.i("expenseTrack", "after parsing lstLoaded.size() : " + lstLoaded.size());
            setExpList(lstLoaded);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getJsonStringFromList() {
        ObjectMapper lObjectMapper = new ObjectMapper();
        String sJson = "";
        try {
            // Serializes through the public getters. fetchKey is not a bean getter, so it adds no
            // field, and the Date is written as epoch milliseconds by default.
            sJson = lObjectMapper.writeValueAsString(m_lstExpenses);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return sJson;
    }
}
