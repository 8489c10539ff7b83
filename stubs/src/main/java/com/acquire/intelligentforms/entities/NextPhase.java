package com.acquire.intelligentforms.entities;

/** Stand-in for the forms server's phase entity, handed to complex rules. */
public class NextPhase {
}
