package com.meltarix.portal.coms.rest.data;

/**
 * A classified url of a contact of the legacy contacts service.
 */
public class Url extends BaseCEP
{
}
