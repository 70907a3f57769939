package com.meltarix.portal.coms.rest.data;

/**
 * A classified email of a contact of the legacy contacts service.
 */
public class Email extends BaseCEP
{
}
