package com.acquire.intelligentforms.entities;

/** Stand-in for the forms server's data item entity, named in the designer registrations. */
public class Property {
}
