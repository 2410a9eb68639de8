package com.b.betcobasemodule;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base activity of every screen: knows the language code that the swarm backend expects and stacks
 * fragments in its containers.
 */
public class BetCoBaseActivity extends AppCompatActivity {

    /**
     * Swarm takes ISO 639-2 bibliographic codes; Java gives the terminology code, which differs
     * from it for these languages only (e.g. German is "deu" in Java and "ger" for swarm).
     */
    private static final Map<String, String> TERMINOLOGY_TO_SWARM = new HashMap<>();

    static {
        // Only languages whose terminology and bibliographic codes differ belong here. A language
        // missing from the map is sent with its Java code.
        TERMINOLOGY_TO_SWARM.put("sqi", "alb");
        TERMINOLOGY_TO_SWARM.put("hye", "arm");
        TERMINOLOGY_TO_SWARM.put("eus", "baq");
        TERMINOLOGY_TO_SWARM.put("mya", "bur");
        TERMINOLOGY_TO_SWARM.put("zho", "chi");
        TERMINOLOGY_TO_SWARM.put("ces", "cze");
        TERMINOLOGY_TO_SWARM.put("nld", "dut");
        TERMINOLOGY_TO_SWARM.put("fra", "fre");
        TERMINOLOGY_TO_SWARM.put("kat", "geo");
        TERMINOLOGY_TO_SWARM.put("deu", "ger");
        TERMINOLOGY_TO_SWARM.put("ell", "gre");
        TERMINOLOGY_TO_SWARM.put("isl", "ice");
        TERMINOLOGY_TO_SWARM.put("mkd", "mac");
        TERMINOLOGY_TO_SWARM.put("mri", "mao");
        TERMINOLOGY_TO_SWARM.put("msa", "may");
        TERMINOLOGY_TO_SWARM.put("fas", "per");
        TERMINOLOGY_TO_SWARM.put("ron", "rum");
        TERMINOLOGY_TO_SWARM.put("slk", "slo");
        TERMINOLOGY_TO_SWARM.put("bod", "tib");
        TERMINOLOGY_TO_SWARM.put("cym", "wel");
    }

    /**
     * The three-letter swarm language code of this screen's current locale, e.g. "eng" for
     * English and "rus" for Russian.
     */
    public String getSwarmLocale() {
        // With several locales configured, only the first one counts.
        Locale locale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
        // Throws MissingResourceException for a language that has no three-letter code.
        String code = locale.getISO3Language();
        String swarmCode = TERMINOLOGY_TO_SWARM.get(code);
        // A code not in the map passes through unchanged, e.g. "eng" and "rus".
        return swarmCode != null ? swarmCode : code;
    }

    /**
     * Goes back one step inside the screen: pops the fragment back stack; with nothing stacked the
     * screen stays open.
     */
    public void goBack() {
        // The pop is asynchronous; the fragment is still there when this returns.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Shows the fragment in the container over what the screen shows there; goBack or the Back key
     * removes it again.
     */
    public void addFragment(Fragment fragment, int containerId) {
        // commit throws IllegalStateException once the activity's state is saved. The transaction
        // runs later, not before this returns.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).addToBackStack(null).commit();
    }
}
