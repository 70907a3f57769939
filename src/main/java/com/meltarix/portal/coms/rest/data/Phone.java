package com.meltarix.portal.coms.rest.data;

/**
 * A classified phone of a contact of the legacy contacts service.
 */
public class Phone extends BaseCEP
{
}
