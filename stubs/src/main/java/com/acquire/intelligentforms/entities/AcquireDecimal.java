package com.acquire.intelligentforms.entities;

import java.math.BigDecimal;

/** Stand-in for the forms server's decimal data item value. */
public class AcquireDecimal extends BigDecimal {

    private static final long serialVersionUID = 1L;

    public AcquireDecimal(String p_value) {
        super(p_value);
    }

    public BigDecimal bigDecimalValue() {
        return this;
    }
}
