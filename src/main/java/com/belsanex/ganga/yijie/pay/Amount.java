/*
 * Wraps a BigDecimal amount, which callers create only through the of factory and read through the
 * public value field.
 */
package com.belsanex.ganga.yijie.pay;

import java.math.BigDecimal;

public final class Amount {  
    private Amount(BigDecimal val) {  
        this.value = val;  
    }  
  
    public static Amount of(BigDecimal val) {  
        return new Amount(val);  
    }  
  
    public BigDecimal value;  
  
}
