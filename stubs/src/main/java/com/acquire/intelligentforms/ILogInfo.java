package com.acquire.intelligentforms;

/** Stand-in for the forms server's log information of a servlet controller. */
public interface ILogInfo {
}
