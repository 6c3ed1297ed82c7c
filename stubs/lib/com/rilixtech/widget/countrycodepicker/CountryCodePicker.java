package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the country code picker (com.rilixtech.widget.countrycodepicker), which no
 * registry serves: shows the selected country's ISO code and dialing code, and a tap opens a
 * dialog listing the countries by name; picking one selects it and tells the
 * OnCountryChangeListener. India is selected until something else is.
 */
public class CountryCodePicker extends TextView {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    public static class Country {
        private final String name;
        private final String nameCode;
        private final String phoneCode;

        Country(String name, String nameCode, String phoneCode) {
            this.name = name;
            this.nameCode = nameCode;
            this.phoneCode = phoneCode;
        }

        public String getName() {
            return name;
        }

        public String getNameCode() {
            return nameCode;
        }

        public String getPhoneCode() {
            return phoneCode;
        }
    }

    /**
     * Only these 28 countries can be shown or picked, unlike the library, whose picker offers
     * every country it knows. setCountryForPhoneCode therefore leaves the selection unchanged for
     * a dialing code not listed here.
     */
    static final Country[] COUNTRIES = {
            new Country("Australia", "AU", "61"),
            new Country("Bahrain", "BH", "973"),
            new Country("Bangladesh", "BD", "880"),
            new Country("Canada", "CA", "1"),
            new Country("China", "CN", "86"),
            new Country("France", "FR", "33"),
            new Country("Germany", "DE", "49"),
            new Country("India", "IN", "91"),
            new Country("Indonesia", "ID", "62"),
            new Country("Italy", "IT", "39"),
            new Country("Japan", "JP", "81"),
            new Country("Kenya", "KE", "254"),
            new Country("Kuwait", "KW", "965"),
            new Country("Malaysia", "MY", "60"),
            new Country("Nepal", "NP", "977"),
            new Country("Netherlands", "NL", "31"),
            new Country("Nigeria", "NG", "234"),
            new Country("Oman", "OM", "968"),
            new Country("Pakistan", "PK", "92"),
            new Country("Qatar", "QA", "974"),
            new Country("Saudi Arabia", "SA", "966"),
            new Country("Singapore", "SG", "65"),
            new Country("South Africa", "ZA", "27"),
            new Country("Spain", "ES", "34"),
            new Country("Sri Lanka", "LK", "94"),
            new Country("United Arab Emirates", "AE", "971"),
            new Country("United Kingdom", "GB", "44"),
            new Country("United States", "US", "1"),
    };

    private Country selectedCountry = COUNTRIES[7]; // India
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(v -> showCountryDialog());
        showSelected();
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selectedCountry.getPhoneCode();
    }

    /**
     * Selects the first listed country with this dialing code; an unknown code leaves the
     * selection as it is.
     */
    public void setCountryForPhoneCode(int phoneCode) {
        for (Country country : COUNTRIES) {
            if (country.getPhoneCode().equals(String.valueOf(phoneCode))) {
                selectedCountry = country;
                showSelected();
                return;
            }
        }
    }

    public void setOnCountryChangeListener(OnCountryChangeListener onCountryChangeListener) {
        this.onCountryChangeListener = onCountryChangeListener;
    }

    private void showCountryDialog() {
        String[] items = new String[COUNTRIES.length];
        for (int index = 0; index < COUNTRIES.length; index++) {
            items[index] = COUNTRIES[index].getName() + " (" + COUNTRIES[index].getNameCode() + ") +" + COUNTRIES[index].getPhoneCode();
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Select country")
                .setItems(items, (dialog, which) -> {
                    selectedCountry = COUNTRIES[which];
                    showSelected();
                    if (onCountryChangeListener != null) {
                        onCountryChangeListener.onCountrySelected(selectedCountry);
                    }
                })
                .show();
    }

    private void showSelected() {
        setText(selectedCountry.getNameCode() + " " + getSelectedCountryCodeWithPlus() + " \u25BE");
    }
}
