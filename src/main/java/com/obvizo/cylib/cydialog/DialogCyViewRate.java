/*
 * Shows a list of exchange rates in a dialog hosted by a CyActivity. onCreateDialog loads currency
 * lists from the CurrencyMgr given through setCyData, wraps the shown list in a CyViewRateAdapter,
 * and wires three radio groups, a search box and row taps to that adapter. The groups choose
 * between all rows and favourites only, which currency rates are shown against (the activity's
 * base or the one at row 1), and whether that currency acts as base or target. Each change goes to
 * the adapter and is also saved on the activity, so the next dialog opens the same way.
 * m_sCurBaseName carries the base/focus choice over to the as-base/as-target listener. setCyData,
 * and setContext for the soft keyboard, must be called before the dialog is created, or the lists
 * stay empty and the keyboard is never shown or hidden.
 */
package com.obvizo.cylib.cydialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvizo.cylib.R;
import com.obvizo.cylib.currency.Currency;
import com.obvizo.cylib.currency.CurrencyMgr;
import com.obvizo.cylib.currency.CyActivity;
import com.obvizo.cylib.currency.CyAppSetting;
import com.obvizo.cylib.currency.CyViewRateAdapter;
import com.obvizo.cylib.utils.CySelectType;
import com.obvizo.cylib.utils.TrackUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogCyViewRate extends CyDialogFragment {
    /**
     * Screen name reported to TrackUtil each time the dialog is built with a host activity.
     */
    private static final String VIEWRATE_LABEL = "DlgViewRate";

    /**
     * Set in onAttach, which runs before onCreateDialog, so the builder and inflater can use it.
     */
    CyActivity m_activity;
    Context m_context = null;

    ListView m_lvMain;
    RadioGroup m_rgMain;
    RadioButton m_rdoBtnAll;
    RadioButton m_rdoBtnFav;
    EditText m_inputSearch;

    /**
     * m_curList holds the rows shown and follows the all/favourites choice; m_curListAll is
     * fetched with both flags false and is given to the adapter separately, so that choice never
     * narrows it.
     */
    List<Currency> m_curList;
    List<Currency> m_curListAll;
    CyViewRateAdapter m_cyAdapter;
    CurrencyMgr m_cyData;
    String m_selectedName;
    RadioGroup m_rgCyGroup;
    RadioButton m_rdoBtnBase;
    RadioButton m_rdoBtnFocus;

    RadioGroup m_rgAsGroup;
    RadioButton m_rdoBtnAsBase;
    RadioButton m_rdoBtnAsTarget;
    /**
     * Currency picked by the base/focus group; the as-base/as-target listener puts it back into
     * the adapter.
     */
    String m_sCurBaseName;

    CyAppSetting.ViewType m_viewType = CyAppSetting.ViewType.Base;

    /**
     * The choice is saved on the activity before the list is reloaded, because onCreateDialog
     * reads getCySelectListType to restore it next time.
     */
    private RadioGroup.OnCheckedChangeListener CYSelectRG_Listener
            = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            CyActivity activity = (CyActivity)getActivity();
            if (id == R.id.radioFavorite) {
                if (activity != null) {
                    activity.setCySelectListType(CySelectType.Favorite);
                }
                changeSelectionList(CySelectType.Favorite);
            } else if (id == R.id.radioListAll) {
                if (activity != null) {
                    activity.setCySelectListType(CySelectType.All);
                }
                changeSelectionList(CySelectType.All);
            }
        }
    };

    /**
     * Base uses the activity's current base name and Focus uses the name at row index 1. The
     * adapter is refreshed and the view type is saved on the activity.
     */
    private RadioGroup.OnCheckedChangeListener CYBaseFocusRG_Listener
            = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            CyActivity activity = (CyActivity)getActivity();
            if (activity != null) {
                if (id == R.id.rdoBase) {
                    String baseCyName = activity.getCurrentCyBaseName();
                    m_cyAdapter.setCurrentCyBase(baseCyName);
                    m_viewType = CyAppSetting.ViewType.Base;
                    m_sCurBaseName = baseCyName;
                } else if (id == R.id.rdoTarget) {
                    String focusCyName = activity.getCyNameByRowIndex(1);
                    m_cyAdapter.setCurrentCyBase(focusCyName);
                    m_viewType = CyAppSetting.ViewType.Focus;
                    m_sCurBaseName = focusCyName;
                }
                m_cyAdapter.notifyDataSetChanged();
                activity.setViewRateType(m_viewType);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener CYAsBaseTargetRG_Listener
            = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            CyActivity activity = (CyActivity)getActivity();
            if (activity != null) {
                CyAppSetting.AsType asType = CyAppSetting.AsType.Base;
                // Resets the adapter's reference currency to the base/focus choice, dropping any
                // currency a row tap set, before the new as-type is applied.
                m_cyAdapter.setCurrentCyBase(m_sCurBaseName);
                if (id == R.id.rdoAsBase) {
                    asType = CyAppSetting.AsType.Base;
                } else if (id == R.id.rdoAsTarget) {
                    asType = CyAppSetting.AsType.Target;
                }
                m_cyAdapter.setAsType(asType);
                m_cyAdapter.notifyDataSetChanged();
                activity.setViewRateAsType(asType);
            }
        }
    };

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
        LayoutInflater inflater = m_activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.viewrate, null);

        builder.setView(view);

        CyActivity activity = (CyActivity)getActivity();

        CySelectType cySelectType = CySelectType.All;
        if (activity != null) {
            cySelectType = activity.getCySelectListType();
        }
        // m_curList is asked for with the first flag true and the favourites filter; an absent
        // CurrencyMgr gives two empty lists.
        boolean bFavoriteOnly = (cySelectType == CySelectType.Favorite);
        if (m_cyData != null) {
            m_curList = m_cyData.getCurrencyList(true, bFavoriteOnly);
            m_curListAll = m_cyData.getCurrencyList(false, false);
        } else {
            m_curList = new ArrayList<Currency>();
            m_curListAll = new ArrayList<Currency>();
        }

        if (m_activity != null) {
            m_cyAdapter = new CyViewRateAdapter(m_activity, R.layout.cylistitem, m_curList);
        } else if (m_context != null) {
            m_cyAdapter = new CyViewRateAdapter(m_context, R.layout.cylistitem, m_curList);
        }

        // The full list and the starting base go to the adapter only when a host activity exists.
        if (m_cyAdapter != null && activity != null) {
            m_cyAdapter.setCurListAll(m_curListAll);
            String baseCyName = activity.getCurrentCyBaseName();
            m_cyAdapter.setCurrentCyBase(baseCyName);
        }

        if (view != null) {
            m_lvMain = view.findViewById(R.id.lvMain);

            m_rgMain = view.findViewById(R.id.rdgSelect);
            if (m_rgMain != null) {
                m_rgMain.setOnCheckedChangeListener(CYSelectRG_Listener);
            }
            m_rdoBtnAll = view.findViewById(R.id.radioListAll);
            m_rdoBtnFav = view.findViewById(R.id.radioFavorite);

            m_rgCyGroup = view.findViewById(R.id.rdgCyGroup);
            if (m_rgCyGroup != null) {
                m_rgCyGroup.setOnCheckedChangeListener(CYBaseFocusRG_Listener);
            }
            m_rdoBtnBase = view.findViewById(R.id.rdoBase);
            m_rdoBtnFocus = view.findViewById(R.id.rdoTarget);

            m_rgAsGroup = view.findViewById(R.id.rdgAsGroup);
            if (m_rgAsGroup != null) {
                m_rgAsGroup.setOnCheckedChangeListener(CYAsBaseTargetRG_Listener);
            }
            m_rdoBtnAsBase = view.findViewById(R.id.rdoAsBase);
            m_rdoBtnAsTarget = view.findViewById(R.id.rdoAsTarget);

            // Radio labels show the real currency names. The listeners are already attached, so
            // these setChecked calls also fire them and push the same base, view type and as-type
            // back into the adapter and activity.
            if (m_activity != null) {
                String baseCurName = m_activity.getCurrentCyBaseName();
                String focusCurName = m_activity.getCyNameByRowIndex(1);

                if (m_rdoBtnBase != null) {
                    m_rdoBtnBase.setText(baseCurName);
                }
                if (m_rdoBtnFocus != null) {
                    m_rdoBtnFocus.setText(focusCurName);
                }

                m_viewType = m_activity.getViewRateType();
                if (m_viewType == CyAppSetting.ViewType.Base) {
                    if (m_rdoBtnBase != null) {
                        m_rdoBtnBase.setChecked(true);
                    }
                    m_sCurBaseName = baseCurName;
                } else {
                    if (m_rdoBtnFocus != null) {
                        m_rdoBtnFocus.setChecked(true);
                    }
                    m_sCurBaseName = focusCurName;
                }

                CyAppSetting.AsType asType = m_activity.getViewRateAsType();
                // Any AsType other than Base or Target falls back to checking the as-base button.
                switch (asType) {
                    case Base: {
                        if (m_rdoBtnAsBase != null) {
                            m_rdoBtnAsBase.setChecked(true);
                        }
                        break;
                    }
                    case Target: {
                        if (m_rdoBtnAsTarget != null) {
                            m_rdoBtnAsTarget.setChecked(true);
                        }
                        break;
                    }
                    default: {
                        if (m_rdoBtnAsBase != null) {
                            m_rdoBtnAsBase.setChecked(true);
                        }
                        break;
                    }
                }

                if (m_cyAdapter != null) {
                    m_cyAdapter.setAsType(asType);
                }
            }
        }

        // Checking a button fires CYSelectRG_Listener, which runs changeSelectionList and queries
        // m_curList again.
        if (cySelectType == CySelectType.Favorite) {
            m_rdoBtnFav.setChecked(true);
        } else {
            m_rdoBtnAll.setChecked(true);
        }

        if (m_lvMain != null) {
            m_lvMain.setAdapter(m_cyAdapter);
        }

        if (m_lvMain != null) {
            m_lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View itemView,
                                        final int position, long id) {
                    // A tap only changes the adapter's reference currency; the settings saved on
                    // the activity stay as they are.
                    Currency item = m_cyAdapter.getItem(position);
                    if (item != null) {
                        String cyName = item.mCyName;
                        m_cyAdapter.setCurrentCyBase(cyName);
                    }
                }
            });
        }
        int index = 0;
        String selectedCyName = "";
        if (activity != null) {
            selectedCyName = activity.getCurrentSelectCyName();
        }

        // Scroll the full list so the selected currency shows a few rows below the top
        if (m_curList != null && m_curList.size() > 0 && m_curList.get(0) != null) {
            // Scrolling happens only when the first row is not a favourite. The selected row is
            // looked up with indexOf and a probe Currency that carries only the name, so a match
            // depends on Currency.equals. Index 10 becomes 6, leaving the row four places down.
            // Index 2 stays 2. Index 4 becomes 0 and, like -1 for not found, causes no scroll.
            boolean bFavorite = m_curList.get(0).m_bFavorite;
            if (!bFavorite) {
                Currency checkCur = new Currency();
                checkCur.mCyName = selectedCyName;
                index = m_curList.indexOf(checkCur);
                if (index >= 4) {
                    index -= 4;
                }
                if (index > 0) {
                    m_lvMain.setSelection(index);
                }
            }
        }

        if (view != null) {
            m_inputSearch = view.findViewById(R.id.inputSearch);
        }

        // Each keystroke passes the whole current text to the adapter's filter and redraws the
        // list.
        m_inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                if (m_cyAdapter != null) {
                    m_cyAdapter.setFilterString(cs);
                    m_cyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Shows the soft keyboard when the search box gains focus and hides it when focus leaves.
        // Without a context from setContext, nothing happens.
        m_inputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = null;
                    if (m_context != null) {
                        imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    }

                    if (imm != null) {
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    InputMethodManager imm = null;
                    if (m_context != null) {
                        imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });

        // The activity's decimal format is applied to the adapter before the dialog appears.
        if (activity != null) {
            String format = activity.getCurDecimalFormatString();
            m_cyAdapter.setDecimalPlacesFormat(format);

            TrackUtil.sendTrackScreen(activity, VIEWRATE_LABEL);
        }

        // Initial focus goes to the list rather than the search box.
        if (m_lvMain != null) {
            m_lvMain.requestFocus();
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dlgInt) {
        super.onDismiss(dlgInt);
    }

    /**
     * The cast requires the host to be a CyActivity; any other activity throws ClassCastException
     * here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        m_activity = (CyActivity)getActivity();
    }

    public void setContext(Context context) {
        m_context = context;
    }

    public void setCyData(CurrencyMgr data) {
        m_cyData = data;
    }

    /**
     * Reloads only the shown list; m_curListAll and the adapter's base are untouched. The adapter
     * gets the new list object through setNewList.
     */
    protected void changeSelectionList(CySelectType type) {
        boolean bFavoriteOnly = (type==CySelectType.Favorite);
        if (m_cyData != null) {
            m_curList = m_cyData.getCurrencyList(true, bFavoriteOnly);
        } else {
            m_curList = new ArrayList<Currency>();
        }

        if (m_cyAdapter != null) {
            m_cyAdapter.setNewList(m_curList);
            m_cyAdapter.notifyDataSetChanged();
        }
    }
}
