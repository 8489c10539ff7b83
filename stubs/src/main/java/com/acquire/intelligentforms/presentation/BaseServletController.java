package com.acquire.intelligentforms.presentation;

import com.acquire.intelligentforms.ILogInfo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Stand-in for the forms server's servlet controller base: GET and POST go to the implementations. */
public abstract class BaseServletController extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public abstract ILogInfo getLogInfo(Object p_request);

    public abstract String getRunTimePrefix();

    public abstract boolean handlesPageNumbers();

    protected abstract void doGetImpl(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException;

    protected abstract void doPostImpl(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        doGetImpl(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        doPostImpl(request, response);
    }
}
