/*
 * Looks up parsed at-scope values by name; resolveScope returns null for unknown names.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import java.util.Map;

public class ScopeResolver {

    private final Map<String, String> atScopes;

    ScopeResolver(Map<String, String> atScopes) {
        this.atScopes = atScopes;
    }

    public String  resolveScope(String scopeName) {
        return atScopes.get(scopeName);
    }
    
    public int getAmountOfScopes() {
        return atScopes.size();
    }
}
